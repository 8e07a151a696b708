/*
 * Describes one flat interface quad on the shared square strip mesh, with its own textures,
 * position, scale, tint and colour mix. The transform is rebuilt from pos and scale only in the
 * constructor and in update, so changing pos or scale directly leaves the drawn quad unchanged
 * until update runs.
 */
package ixtaria;

import org.joml.Matrix4f;
import org.joml.Vector2f;
import org.joml.Vector4f;

import pkg_core.Model;

import pkg_ixe.IxeGraphics;

import jalneto.StripSquare;

public class InterfaceModel extends Model {
    //Public Attributes:
    public float aspect;
    public Vector2f pos;
    public Vector2f scale;
    public Matrix4f transform = new Matrix4f();
    public Vector4f base_color = new Vector4f();
    public float color_mix = 0;
    
    //Constructors:
    public InterfaceModel(int[] ptextures, float px, float py) {this(ptextures, px, py, 1, 1, 1);}
    public InterfaceModel(int[] ptextures, float px, float py, float s) {this(ptextures, px, py, s, s, 1);}
    public InterfaceModel(int[] ptextures, float px, float py, float sx, float sy, float paspect) {
        super(StripSquare.id, StripSquare.vertex_nb, ptextures);
        aspect = paspect;
        pos = new Vector2f(px, py);
        scale = new Vector2f(sx, sy);
        IxeGraphics.set_transform(transform, pos.x, pos.y, 0, 0, 0, 0, scale.x, scale.y, 0);
    }
    
    //Functions:
    public void update(float px, float py, float sx, float sy) {
        pos.x = px;
        pos.y = py;
        scale.x = sx;
        scale.y = sy;
        IxeGraphics.set_transform(transform, pos.x, pos.y, 0, 0, 0, 0, scale.x, scale.y, 0);
    }
}
