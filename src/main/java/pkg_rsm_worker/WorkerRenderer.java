/*
 * Draws each worker as a cube in its own colour, once for every camera view its model is flagged
 * for. create builds the WorkerShader. pre_render turns on depth testing and face culling and
 * binds the shader. render loads each model's colour once, then a per-view MVP before each indexed
 * draw of the shared cube. post_render unbinds the vertex array and the shader.
 */
package pkg_rsm_worker;

import org.joml.Matrix4f;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL20;
import org.lwjgl.opengl.GL30;

import pkg_core.Renderer;
import pkg_core.Window;

import jalneto.Cube;

public class WorkerRenderer extends Renderer {
    //Private Attributes:
    WorkerShader shader;
    /**
     * Scratch matrix that each draw overwrites; being static, it is shared by every
     * WorkerRenderer.
     */
    private static Matrix4f mvp = new Matrix4f();
    
    //Constructors:
    public WorkerRenderer(Window pw) {
        super(pw);
    }
    
    //Overrides:
    @Override public void create() {
        shader = new WorkerShader();
    }
    @Override protected void pre_render() {
        GL11.glEnable(GL11.GL_DEPTH_TEST);
        GL11.glEnable(GL11.GL_CULL_FACE);
        shader.bind();
    }
    @Override protected void render() {
        GL30.glBindVertexArray(Cube.id);
        GL20.glEnableVertexAttribArray(0);
        // Slots 0 and 2 are the pos and normal locations that WorkerShader.bind_attributes binds,
        // so the two must change together.
        GL20.glEnableVertexAttribArray(2);
        for (WorkerModel m : gameScene.worker_all) {
            shader.load_model(m);
            // Once for each camera view the worker is flagged for, as TerrainRenderer does.
            for (int view = 0; view < gameScene.camera.view.length; view++) {
                if (!m.views[view]) continue;
                // mvp = vp[view] × transform, so the model's placement is applied before that
                // view's shifted view-projection.
                gameScene.camera.vp[view].mul(m.transform, mvp);
                shader.load_mvp(mvp);
                GL11.glDrawElements(GL11.GL_TRIANGLES, Cube.vertex_nb, GL11.GL_UNSIGNED_INT, 0);
            }
        }
        GL20.glDisableVertexAttribArray(2);
        GL20.glDisableVertexAttribArray(0);
    }
    @Override protected void post_render() {
        GL30.glBindVertexArray(0);
        shader.unbind();
    }
    @Override public void destroy() {
        shader.destroy();
    }
}
