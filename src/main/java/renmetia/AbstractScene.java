/*
 * Scene base; Camera.update reads window's aspect, so window must be set first.
 */
package renmetia;

import pkg_core.Window;

public abstract class AbstractScene {
    //Attributes:
    public Window window;
    public Camera camera = new Camera(this);
    
    //Functions:
    public abstract void resize();
}
