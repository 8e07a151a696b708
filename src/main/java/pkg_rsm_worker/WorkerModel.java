package pkg_rsm_worker;

import org.joml.Matrix4f;
import org.joml.Vector4f;

import pkg_core.Model;

import pkg_ixe.IxeGraphics;

import jallenor.Worker;

import jalneto.Cube;

/**
 * A worker as a half-cell cube standing on its cell.
 */
public class WorkerModel extends Model {
    //Public Attributes:
    public Worker worker = null;
    public Matrix4f transform = new Matrix4f();
    public Vector4f color = new Vector4f(0, 0, 0, 1);
    
    //Constructors:
    public WorkerModel() {
        super(Cube.id, Cube.vertex_nb, new int[0]);
    }
    
    //Functions:
    public void update() {
        IxeGraphics.set_transform(transform, worker.x, worker.y, .25f, 0, 0, 0, .5f);
        color.set(worker.color_red, worker.color_green, worker.color_blue, 1);
    }
}
