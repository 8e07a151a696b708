/*
 * Draws the full-screen interface layer as a list of flat quads chosen by set_type. Type 0 shows
 * the instruction image and type 1 shows the map building progress screen. Any other type shows
 * nothing. Each frame update_models resizes the active quads from the window size and, for
 * progress, from builder, which must be set before type 1 is used. Blending is on and depth
 * testing off while drawing.
 */
package ixtaria;

import java.util.ArrayList;

import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL13;
import org.lwjgl.opengl.GL20;
import org.lwjgl.opengl.GL30;

import pkg_core.Renderer;
import pkg_core.Texture;
import pkg_core.Window;

import pkg_input.Time;

import pkg_ixe.IxeMath;

import jallenor.MapBuilder;

import jalneto.StripSquare;

public class InterfaceRenderer extends Renderer {
    //Attributes:
    private InterfaceShader shader;
    
    public MapBuilder builder = null;
    
    private ArrayList<InterfaceModel> render_list = new ArrayList<>();
    
    private InterfaceModel instruction = null;
    private ArrayList<InterfaceModel> progress = new ArrayList<>();
    
    /**
     * -1 until set_type is called. A type other than 0 or 1 leaves the render list empty.
     */
    private int type = -1;
    private float prog = 0;
    
    //Constructors:
    public InterfaceRenderer(Window pw) {
        super(pw);
    }
    
    //Overrides:
    @Override public void create() {
        shader = new InterfaceShader();
        
        instruction = new InterfaceModel(
            new int[]{Texture.get("instructions", 1920, 1080)},
            0, 0, 0, 0, 0.5625f); 
        
        // Seven untextured quads, with colour_mix 1 on each. Quads 0 and 6 are black and quads 1
        // to 5 are white.
        for (var i = 0; i < 7; i++) {
            float g = (i != 0 && i != 6) ? 1 : 0;
            var m = new InterfaceModel(new int[0], 0, 0, 0);
            m.base_color.set(g, g, g, 1);
            m.color_mix = 1;
            progress.add(m);
        }
    }
    @Override protected void pre_render() {
        GL11.glEnable(GL11.GL_BLEND);
        GL11.glDisable(GL11.GL_DEPTH_TEST);
        shader.bind();
    }
    @Override protected void render() {
        if (render_list.isEmpty()) return;
        GL30.glBindVertexArray(StripSquare.id);
        GL20.glEnableVertexAttribArray(0);
        // Textures come from the first model only. The progress quads have none, so nothing is
        // bound for them.
        var m = render_list.get(0);
        for (int j = 0; j < m.textures.length; j++) {
            GL13.glActiveTexture(GL13.GL_TEXTURE0 + j);
            GL11.glBindTexture(GL11.GL_TEXTURE_2D, m.textures[j]);
        }

        for (int i = 0; i < render_list.size(); i++) {
            m = render_list.get(i);
            shader.load_model(m);

            GL11.glDrawArrays(GL11.GL_TRIANGLE_STRIP, 0, StripSquare.vertex_nb);
        }
        GL20.glDisableVertexAttribArray(0);
    }
    @Override protected void post_render() {
        GL30.glBindVertexArray(0);
        shader.unbind();
        GL11.glDisable(GL11.GL_BLEND);
    }
    @Override public void destroy() {
        shader.destroy();
    }
    
    //Functions:
    public int get_type() {return type;}
    public void set_type(int type) {
        this.type = type;
        render_list.clear();
        switch (type) {
            case 0 -> {
                render_list.add(instruction);
            }
            case 1 -> {
                // Restarts the progress animation each time the progress screen is entered.
                prog = 0;
                render_list.addAll(progress);
            }
            default -> {
            }
        }
    }
    
    @Override protected void update_models() {
        switch (type) {
            case 0 -> {update_instruction();}
            case 1 -> {update_progress();}
        }
    }
    private void update_progress() {
        // prog climbs by at most 0.2 times Time.dt per frame and never runs ahead of the builder's
        // reported progress.
        prog = IxeMath.min(new float[]{prog + 0.2f * Time.dt, builder.get_progress()});
        // Side of the centre square in pixels. For a 1280x720 window it is min(400, 640, 360) =
        // 360, giving ax = 0.28125 and ay = 0.5.
        float size = IxeMath.min(new int[]{400, window.width/2, window.height/2});
        float ax = size/window.width;
        float ay = size/window.height;
        // Shrinks linearly as prog rises, reaching zero at prog 0.5.
        float sx = (size - size * 2 * prog)/window.width;
        float sy = (size - size * 2 * prog)/window.height;
            
        // Scale 2 spans the whole -1 to 1 screen, so the black quad 0 is a backdrop behind the
        // rest.
        progress.get(0).update(
            0, 0,
            2, 2);
        
        // First half: the white centre square shrinks while the four white edge strips stay fixed.
        // Quad 6 is hidden at zero scale.
        if (prog < 0.5) {
            progress.get(1).update(
                0, 0,
                sx, sy);
            
            float border_sx = (window.width - size/2)/window.width;
            float border_x = 1 - border_sx/2;
            progress.get(2).update(
                -border_x, 0,
                border_sx, 2);
            progress.get(3).update(border_x, 0,
                border_sx, 2);
                
            float border_sy = (window.height - size/2)/window.height;
            float border_y = 1 - border_sy / 2;
            progress.get(4).update(0, -border_y,
                2, border_sy);
            progress.get(5).update(0, border_y,
                2, border_sy);

            progress.get(6).update(0, 0, 0, 0);
        }
        else {
            progress.get(1).update(0, 0, 0, 0);
            progress.get(2).update(0, 0, 0, 0);
            progress.get(3).update(0, 0, 0, 0);
            progress.get(4).update(0, 0, 0, 0);
        
            // Second half: quad 5 shrinks from scale 2 at prog 0.5 to ax at prog 1. With ax
            // 0.28125 and prog 0.75 it is 0.28125 + 1.71875 * 0.5 = 1.140625. Quad 6, the black
            // one, stays at the centre square size.
            float border_sx = ax + (2 - ax) * (2 - 2 * prog);
            float border_sy = ay + (2 - ay) * (2 - 2 * prog);
            progress.get(5).update(0, 0, border_sx, border_sy);
            progress.get(6).update(0, 0, ax, ay);
        }

        // Leaves the screen only when the animation has finished and the builder is done. Type 2
        // clears the render list.
        if (prog >= 1 && builder.finished) set_type(2);
    }
    private void update_instruction() {
        float sx, sy;
        // Keeps the image's aspect and fills the screen along one axis. With window.aspect 0.75,
        // sx is 2 and sy is 2 * 0.5625 / 0.75 = 1.5.
        if (instruction.aspect < window.aspect) {
            sx = 2;
            sy = 2*instruction.aspect/window.aspect;
        }
        else {
            sx = 2/instruction.aspect*window.aspect;
            sy = 2;
        }

        instruction.update(0, 0, sx, sy);
    }
}
