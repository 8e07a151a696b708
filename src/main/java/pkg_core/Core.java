package pkg_core;

import org.lwjgl.glfw.GLFW;
import org.lwjgl.opengl.GL11;

import pkg_input.Time;

import jallenor.MapBuilder;

import jalneto.Meshes;

import ixbevel.TerrainRenderer;

import ixtaria.InterfaceRenderer;

import pkg_rsm_pool.PoolRenderer;

import pkg_rsm_worker.WorkerRenderer;

import renmetia.GameScene;

/**
 * The start: the instructions (overlay type 0) until a key or a click, then a new map built by
 * MapBuilder while the progress overlay runs (type 1), then the game once the overlay clears
 * (type 2).
 */
public class Core {
    //Attributes:
    public Window window;
    public GameScene scene;
    public InterfaceRenderer overlay;
    public Renderer[] game_renderers;
    public MapBuilder builder = null;
    public boolean started = false;
    private double last_time;
    
    //Constructors:
    public Core() {
        window = new Window("Strategy", 1280, 720);
        Meshes.gen_all();
        overlay = new InterfaceRenderer(window);
        game_renderers = new Renderer[]{new TerrainRenderer(window), new WorkerRenderer(window), new PoolRenderer(window)};
        overlay.create();
        for (Renderer r : game_renderers) r.create();
        scene = new GameScene(this, window);
        window.scene = scene;
        for (Renderer r : game_renderers) r.gameScene = scene;
        overlay.set_type(0);
        last_time = GLFW.glfwGetTime();
    }
    
    //Functions:
    public void frame() {
        double time = GLFW.glfwGetTime();
        Time.dt = (float) (time - last_time);
        last_time = time;
        GLFW.glfwPollEvents();
        
        if (overlay.get_type() == 0 && (Player.keys.check_key || Player.mouse.check_key)) {
            builder = new MapBuilder(scene.map);
            overlay.builder = builder;
            overlay.set_type(1);
            builder.start();
        }
        if (started) scene.update();
        
        GL11.glClear(GL11.GL_COLOR_BUFFER_BIT | GL11.GL_DEPTH_BUFFER_BIT);
        if (started) for (Renderer r : game_renderers) r.draw();
        overlay.draw();
        // The overlay turns to type 2 once the map is built and its progress is full.
        if (!started && overlay.get_type() == 2) {
            scene.start();
            started = true;
        }
        GLFW.glfwSwapBuffers(window.id);
        Player.keys.next_frame();
        Player.mouse.next_frame();
    }
    
    public void destroy() {
        overlay.destroy();
        for (Renderer r : game_renderers) r.destroy();
        GLFW.glfwTerminate();
    }
    
    public static void main(String[] args) {
        Core core = new Core();
        while (!GLFW.glfwWindowShouldClose(core.window.id)) core.frame();
        core.destroy();
    }
}
