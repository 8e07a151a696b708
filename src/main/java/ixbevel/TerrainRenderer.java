/*
 * Draws terrain tiles in two passes, first the scene's base batch and then its partly seen batch
 * lifted by PART_LEVEL. Each pass binds the shared square mesh and textures once, then sends one
 * model and cell per tile and draws it once for each camera view the tile is marked visible in.
 * pre_render binds the shader and post_render unbinds it.
 */
package ixbevel;

import java.util.ArrayList;

import org.joml.Matrix4f;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL13;
import org.lwjgl.opengl.GL20;
import org.lwjgl.opengl.GL30;

import pkg_core.Renderer;
import pkg_core.Texture;
import pkg_core.Window;

import jalneto.StripSquare;

public class TerrainRenderer extends Renderer {
    //Private Attributes:
    TerrainShader shader;
    /**
     * Scratch matrix reused for every draw call, so it holds only the last view's result.
     */
    private static Matrix4f mvp = new Matrix4f();
    /**
     * Blockers and partly seen cells are drawn one level up.
     */
    private static final float PART_LEVEL = .01f;
    
    //Constructors:
    public TerrainRenderer(Window pw) {
        super(pw);
    }
    
    //Override:
    @Override public void create() {
        shader = new TerrainShader();
        // Fills the texture pair that every TerrainModel shares, so models drawn before create
        // runs would hold unset texture ids.
        TerrainModel.tex[0] = Texture.get("res_terrain", 192, 192);
        TerrainModel.tex[1] = Texture.get("access", 384, 384);
    }
    @Override protected void pre_render() {
        GL11.glEnable(GL11.GL_DEPTH_TEST);
        GL11.glEnable(GL11.GL_CULL_FACE);
    
        shader.bind();
        shader.load_clear(gameScene.clear);
    }
    @Override protected void render() {
        render(gameScene.terrain_batch, 0);
        // Drawn after the base batch, with depth testing on, so a raised tile covers a base tile
        // at the same spot.
        render(gameScene.terrain_part_batch, PART_LEVEL);
    }
    private void render(ArrayList<TerrainModel> batch, float level) {
        // The VAO and textures are taken from the first model only, so the whole batch must share
        // them. An empty batch or a null first entry draws nothing.
        if (batch.isEmpty() || batch.get(0) == null) return;
        
        TerrainModel m = batch.get(0);
        GL30.glBindVertexArray(m.id);

        GL20.glEnableVertexAttribArray(0);

        for (int j = 0; j < m.textures.length; j++) {
            GL13.glActiveTexture(GL13.GL_TEXTURE0 + j);
            GL11.glBindTexture(GL11.GL_TEXTURE_2D, m.textures[j]);
        }

        for (int i = 0; i < batch.size(); i++) {
            m = batch.get(i);
            shader.load_model(m);
            shader.load_data(m.cell);

            // One tile can be drawn several times per frame, once for each camera view it is
            // flagged in.
            for (int view = 0; view < gameScene.camera.view.length; view++) {
                if (!m.views[view]) continue;

                // The translate is applied after vp times transform, so the lift of level is along
                // the model's own z axis. Base tiles pass 0 and are not moved.
                gameScene.camera.vp[view].mul(m.transform, mvp).translate(0, 0, level);
                shader.load_mvp(mvp);

                GL11.glDrawArrays(GL11.GL_TRIANGLE_STRIP, 0, StripSquare.vertex_nb);
            }
        }
        GL20.glDisableVertexAttribArray(0);
    }
    @Override protected void post_render() {
        // The VAO stays bound across both batches and is released only here.
        GL30.glBindVertexArray(0);
        
        shader.unbind();
    }
    @Override public void destroy() {
        shader.destroy();
    }
}
