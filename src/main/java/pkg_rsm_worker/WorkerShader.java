/*
 * Wraps the "worker" program: load_model sets the per-worker colour and load_mvp the matrix, kept
 * apart so a renderer can load the colour once and the MVP once per view.
 */
package pkg_rsm_worker;

import org.joml.Matrix4f;

import pkg_core.Shader;

public class WorkerShader extends Shader {
    //Private Attributes:
    final int mvp_key = find_key("mvp");
    final int color_key = find_key("color");
    
    //Constructors:
    public WorkerShader() {
        super("worker");
    }
    
    //Overrides:
    @Override public void bind_attributes() {
        bind_attribute(0, "pos");
        bind_attribute(2, "normal");
    }
    
    //Functions:
    public void load_model(WorkerModel model) {
        load(color_key, model.color);
    }
    public void load_mvp(Matrix4f mvp) {
        load(mvp_key, mvp);
    }
}
