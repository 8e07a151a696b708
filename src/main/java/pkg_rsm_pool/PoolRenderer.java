/*
 * Draws every tile of gameScene.pool_all as the strip square over what earlier renderers drew,
 * with blending on and depth testing off, so later tiles in the list cover earlier ones.
 */
package pkg_rsm_pool;

import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL13;
import org.lwjgl.opengl.GL20;
import org.lwjgl.opengl.GL30;

import pkg_core.Renderer;
import pkg_core.Window;

import jalneto.StripSquare;

/**
 * Draws the menu tiles over the game.
 */
public class PoolRenderer extends Renderer {
    //Attributes:
    private PoolShader shader;
    
    //Constructors:
    public PoolRenderer(Window pw) {
        super(pw);
    }
    
    //Overrides:
    @Override public void create() {
        // Built in create, which Core calls after the window's context exists.
        shader = new PoolShader();
    }
    @Override protected void pre_render() {
        GL11.glEnable(GL11.GL_BLEND);
        GL11.glDisable(GL11.GL_DEPTH_TEST);
        shader.bind();
    }
    @Override protected void render() {
        GL30.glBindVertexArray(StripSquare.id);
        GL20.glEnableVertexAttribArray(0);
        for (PoolModel m : gameScene.pool_all) {
            for (int j = 0; j < m.textures.length; j++) {
                // Each model's texture j goes to unit j before its uniforms and draw.
                GL13.glActiveTexture(GL13.GL_TEXTURE0 + j);
                GL11.glBindTexture(GL11.GL_TEXTURE_2D, m.textures[j]);
            }
            shader.load_model(m);
            GL11.glDrawArrays(GL11.GL_TRIANGLE_STRIP, 0, StripSquare.vertex_nb);
        }
        GL20.glDisableVertexAttribArray(0);
    }
    @Override protected void post_render() {
        GL30.glBindVertexArray(0);
        shader.unbind();
        // Depth testing stays off after this pass.
        GL11.glDisable(GL11.GL_BLEND);
    }
    @Override public void destroy() {
        shader.destroy();
    }
}
