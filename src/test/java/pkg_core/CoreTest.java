package pkg_core;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.ByteBuffer;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.lwjgl.BufferUtils;
import org.lwjgl.glfw.GLFW;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL15;
import org.lwjgl.opengl.GL20;
import org.lwjgl.opengl.GL30;

import jallenor.Cell;
import jallenor.Worker;

import jalneto.HeightTerrain;

/**
 * Runs the game in one window, through Core's own frames, with GLFW's clock moved on one second a
 * frame.
 */
public class CoreTest {
    public static Core core = null;
    
    public static void frame() {
        GLFW.glfwSetTime(GLFW.glfwGetTime() + 1);
        core.frame();
    }
    public static void press(int... codes) {
        for (int code : codes) Player.keys.set(code, true);
        frame();
        for (int code : codes) Player.keys.set(code, false);
    }
    
    /** From the instructions to a started game on a new map. */
    public static void start_game() {
        if (core == null) core = new Core();
        core.started = false;
        core.overlay.set_type(0);
        frame();
        assertEquals(0, core.overlay.get_type());
        press(GLFW.GLFW_KEY_ENTER);
        assertEquals(1, core.overlay.get_type());
        for (int i = 0; i < 1000 && !core.started; i++) frame();
        assertTrue(core.builder.finished);
        assertEquals(2, core.overlay.get_type());
        // The first update selects the first worker and starts turn 1.
        frame();
        frame();
    }
    
    @Test void a_key_leaves_the_instructions_and_the_game_starts_on_a_built_map() {
        start_game();
        assertEquals(1, core.scene.workers.size());
        assertEquals(0, core.scene.selected_worker);
        assertEquals(1, core.scene.turn_nb);
        Worker w = core.scene.workers.get(0);
        Cell c = core.scene.map.cells[w.x][w.y];
        assertFalse(c.has_portal);
        assertNotEquals(1, c.access_type);
        assertNotEquals(core.scene.map.win_row, w.y);
        assertEquals(1, c.worker_count);
        assertEquals(Integer.MAX_VALUE, w.movement);
    }
    
    @Test void the_worker_both_terrain_batches_and_the_menu_are_drawn_and_the_fog_stays_black() {
        start_game();
        // The worker's cell goes to the part batch, its explored right neighbour to the plain one.
        Worker w = core.scene.workers.get(0);
        core.scene.map.cells[w.x][w.y].blocker_level = 1;
        Cell right = core.scene.map.cells[(w.x + 1) % core.scene.map.width][w.y];
        right.explored = true;
        right.blocker_level = 0;
        frame();
        Window win = core.window;
        // The swap copies on Mesa under Xvfb, so the back buffer still holds the frame.
        GL11.glReadBuffer(GL11.GL_BACK);
        ByteBuffer pixels = BufferUtils.createByteBuffer(win.width * win.height * 4);
        GL11.glReadPixels(0, 0, win.width, win.height, GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, pixels);
        // Rows from the bottom: the worker (white) in the centre, its cell around it, the dimmed
        // neighbour, the fog far off, the first menu tile (white placeholder) bottom left.
        int cx = win.width / 2, cy = win.height / 2;
        int cell = (int) (win.height / (2 * core.scene.camera.min_zoom * Math.tan(Math.toRadians(30))));
        assertTrue(pixel(pixels, cx, cy) > 600);
        int ground = pixel(pixels, cx + cell * 2 / 5, cy + cell * 2 / 5);
        assertTrue(ground > 30 && ground < 600);
        int explored = pixel(pixels, cx + cell, cy);
        assertTrue(explored > 30 && explored < 100);
        assertEquals(0, pixel(pixels, cx + cell * 3, cy + cell * 3));
        assertEquals(765, pixel(pixels, 5, 5));
    }
    private static int pixel(ByteBuffer pixels, int x, int y) {
        int i = (y * core.window.width + x) * 4;
        return (pixels.get(i) & 0xFF) + (pixels.get(i + 1) & 0xFF) + (pixels.get(i + 2) & 0xFF);
    }
    
    @Test void a_resize_reaches_the_window_and_the_menu_tiles() throws Exception {
        start_game();
        GLFW.glfwSetWindowSize(core.window.id, 400, 300);
        for (int i = 0; i < 50 && core.window.width != 400; i++) {
            Thread.sleep(20);
            frame();
        }
        assertEquals(0.75f, core.window.aspect, 1e-6);
        // Below 500 px the seven tiles share the whole width.
        assertEquals(2f / 7, core.scene.pool_all.get(0).scale.x, 1e-6);
        assertEquals(2f / 7 / 0.75f, core.scene.pool_all.get(0).scale.y, 1e-6);
        GLFW.glfwSetWindowSize(core.window.id, 1280, 720);
        for (int i = 0; i < 50 && core.window.width != 1280; i++) {
            Thread.sleep(20);
            frame();
        }
    }
    
    @Test void height_terrain_reads_its_heightmap_and_answers_ground_heights() throws Exception {
        if (core == null) start_game();
        // Red grows along x: the ground is a slope, -20 at x = 0 and 20 at the last column.
        BufferedImage image = new BufferedImage(512, 512, BufferedImage.TYPE_INT_ARGB);
        for (int x = 0; x < 512; x++)
            for (int y = 0; y < 512; y++) image.setRGB(x, y, 0xFF000000 | (x / 2) << 16);
        File file = new File("res/test_heightmap.png");
        ImageIO.write(image, "png", file);
        try {
            HeightTerrain terrain = new HeightTerrain("test_heightmap");
            float grid = 800f / 511;
            float x = 101.5f * grid;
            float expected = (50 + 51) / 2f / 255 * 40 - 20;
            assertEquals(expected, terrain.collision_y(x, 300.25f * grid), 1e-4);
            assertEquals(0, terrain.collision_y(-1, 10));
            assertEquals(0, terrain.collision_y(10, 800));
            // A normal inside the slope has unit length and leans away from the rise.
            GL30.glBindVertexArray(terrain.id);
            GL15.glBindBuffer(GL15.GL_ARRAY_BUFFER, GL20.glGetVertexAttribi(2, GL15.GL_VERTEX_ATTRIB_ARRAY_BUFFER_BINDING));
            float[] n = new float[3];
            GL15.glGetBufferSubData(GL15.GL_ARRAY_BUFFER, (100 * 512 + 300) * 12L, n);
            GL30.glBindVertexArray(0);
            assertEquals(1, Math.sqrt(n[0] * n[0] + n[1] * n[1] + n[2] * n[2]), 1e-4);
            assertTrue(n[0] < 0);
        }
        finally {
            file.delete();
        }
    }
}
