/*
 * Holds one terrain tile's drawing state: the shared square strip mesh with the class-wide texture
 * pair, the cell it shows, a placement transform and two texture offsets taken from the cell's
 * resource and access types. Call set_cell before drawing, since it fills all three.
 */
package ixbevel;

import org.joml.Matrix4f;
import org.joml.Vector2f;

import pkg_core.Model;

import pkg_ixe.IxeGraphics;

import jallenor.Cell;

import jalneto.StripSquare;

public class TerrainModel extends Model {
    //Static Attributes:
    public static int blocker_polarity = 1;
    public static int[] tex = new int[2];
    
    //Public Attributes:
    public Cell cell = null;
    public Matrix4f transform = new Matrix4f();
    public Vector2f resource_offset = new Vector2f();
    public Vector2f access_offset = new Vector2f();
    
    //Constructors:
    public TerrainModel() {
        super(StripSquare.id, StripSquare.vertex_nb, tex);
    }
    
    //Functions:
    public void set_cell(Cell pcell) {
        cell = pcell;
        
        // Each type picks a slot in a three-by-three grid, with x from type/3 and y from type%3,
        // each scaled to thirds.
        resource_offset.set(cell.resource_type/3/3f, cell.resource_type %3/3f);
        access_offset.set(
            cell.access_type/3/3f, 
            cell.access_type%3/3f);
        
        IxeGraphics.set_transform(transform, pcell.x, pcell.y, 0, 0, 0, 0, 1);
    }
}
