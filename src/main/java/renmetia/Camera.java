package renmetia;

import org.joml.Matrix4f;
import org.joml.Vector3f;

import pkg_core.Player;

import pkg_input.Time;

/**
 * Looks straight down on the z = 0 plane from pos (x, y, zoom z), easing toward target_pos. View 1
 * draws the world shifted +width, view 2 shifted -width, width being the map's.
 */
public class Camera {
    //Attributes:
    public float min_zoom = 12;
    private static final float MAX_ZOOM = 36;
    private static final float ZOOM_STEP = 2;
    private static final float SPEED = 8;
    public Vector3f pos = new Vector3f(0, 0, min_zoom);
    public Vector3f target_pos = new Vector3f(0, 0, min_zoom);
    public int width = 0;
    public Matrix4f[] view = {new Matrix4f(), new Matrix4f(), new Matrix4f()};
    public Matrix4f[] vp = {new Matrix4f(), new Matrix4f(), new Matrix4f()};
    private final Matrix4f projection = new Matrix4f();
    private final AbstractScene scene;
    
    //Constructors:
    public Camera(AbstractScene pscene) {
        scene = pscene;
    }
    
    //Functions:
    public void update() {
        target_pos.z = Math.max(min_zoom, Math.min(MAX_ZOOM, target_pos.z - Player.mouse.scroll * ZOOM_STEP));
        pos.lerp(target_pos, Math.min(1, Time.dt * SPEED));
        projection.setPerspective((float) Math.toRadians(60), 1 / scene.window.aspect, .1f, 1000);
        for (int i = 0; i < view.length; i++) {
            float shift = i == 0 ? 0 : (i == 1 ? width : -width);
            view[i].setLookAt(pos.x, pos.y, pos.z, pos.x, pos.y, 0, 0, 1, 0).translate(shift, 0, 0);
            projection.mul(view[i], vp[i]);
        }
    }
}
