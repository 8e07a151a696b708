/*
 * Base for each drawing pass; subclasses set GL state in pre_render, draw in render and undo it in
 * post_render.
 */
package pkg_core;

import renmetia.GameScene;

public abstract class Renderer {
    //Attributes:
    protected Window window;
    public GameScene gameScene = null;
    
    //Constructors:
    public Renderer(Window pw) {
        window = pw;
    }
    
    //Functions:
    public abstract void create();
    public abstract void destroy();
    protected abstract void pre_render();
    protected abstract void render();
    protected abstract void post_render();
    protected void update_models() {}
    
    /**
     * Fixes the order every frame: models updated, state set, drawn, then restored.
     */
    public void draw() {
        update_models();
        pre_render();
        render();
        post_render();
    }
}
