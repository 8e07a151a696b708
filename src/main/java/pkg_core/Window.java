/*
 * This constructor must run before any GL call in the program, since it makes the context current
 * and loads the GL functions.
 */
package pkg_core;

import org.lwjgl.glfw.GLFW;
import org.lwjgl.opengl.GL;
import org.lwjgl.opengl.GL11;

import renmetia.AbstractScene;

/**
 * The GLFW window and its OpenGL 3.3 core context. width, height and aspect (height / width)
 * follow the framebuffer; a resize reaches scene.resize(). Input events go to Player.
 */
public class Window {
    //Attributes:
    public long id;
    public int width, height;
    public float aspect;
    public AbstractScene scene = null;
    
    //Constructors:
    public Window(String title, int pwidth, int pheight) {
        if (!GLFW.glfwInit()) throw new IllegalStateException("GLFW could not start");
        GLFW.glfwWindowHint(GLFW.GLFW_CONTEXT_VERSION_MAJOR, 3);
        GLFW.glfwWindowHint(GLFW.GLFW_CONTEXT_VERSION_MINOR, 3);
        GLFW.glfwWindowHint(GLFW.GLFW_OPENGL_PROFILE, GLFW.GLFW_OPENGL_CORE_PROFILE);
        GLFW.glfwWindowHint(GLFW.GLFW_OPENGL_FORWARD_COMPAT, GLFW.GLFW_TRUE);
        id = GLFW.glfwCreateWindow(pwidth, pheight, title, 0, 0);
        if (id == 0) throw new IllegalStateException("no window");
        GLFW.glfwMakeContextCurrent(id);
        // Each swap waits for one vertical refresh.
        GLFW.glfwSwapInterval(1);
        GL.createCapabilities();
        // Only sets the blend equation; renderers turn blending on and off themselves.
        GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
        int[] w = new int[1], h = new int[1];
        GLFW.glfwGetFramebufferSize(id, w, h);
        // The size callback only fires on changes, so the first size is read here.
        resize(w[0], h[0]);
        
        GLFW.glfwSetFramebufferSizeCallback(id, (window, pw, ph) -> {
            resize(pw, ph);
            // scene is null until Core assigns it, so early resizes only update the viewport.
            if (scene != null) scene.resize();
        });
        GLFW.glfwSetKeyCallback(id, (window, key, scancode, action, mods) -> {
            // Repeats are dropped so a held key counts as pressed once; a release sets it up
            // again.
            if (action != GLFW.GLFW_REPEAT) Player.keys.set(key, action == GLFW.GLFW_PRESS);
        });
        GLFW.glfwSetMouseButtonCallback(id, (window, button, action, mods) ->
            Player.mouse.set(button, action == GLFW.GLFW_PRESS));
        // The cursor is kept in clip space, -1 to 1 with y up.
        GLFW.glfwSetCursorPosCallback(id, (window, x, y) -> {
            // With width 1280, x 320 gives -0.5; y 0 gives 1 at the top.
            Player.mouse.x = (float) (2 * x / width - 1);
            Player.mouse.y = (float) (1 - 2 * y / height);
        });
        // Wheel turns add up until next_frame sets scroll back to 0.
        GLFW.glfwSetScrollCallback(id, (window, dx, dy) -> Player.mouse.scroll += dy);
    }
    
    //Functions:
    private void resize(int pwidth, int pheight) {
        width = pwidth;
        height = pheight;
        // 720 over 1280 gives 0.5625.
        aspect = height / (float) width;
        GL11.glViewport(0, 0, width, height);
    }
}
