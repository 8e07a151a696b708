package pkg_core;

import org.joml.Matrix4f;
import org.joml.Vector2i;
import org.joml.Vector3f;

import renmetia.AbstractScene;

/**
 * The cells (rounded x, y on the z = 0 plane, x not wrapped) under the bottom-left and top-right
 * screen corners and under the cursor, through the camera's view 0.
 */
public class ScreenToWorld {
    //Attributes:
    public Vector2i[] corner_world_pos = {new Vector2i(), new Vector2i()};
    public Vector2i mouse_world_pos = new Vector2i();
    private final AbstractScene scene;
    private final Matrix4f inverse = new Matrix4f();
    private final Vector3f near = new Vector3f(), far = new Vector3f();
    
    //Constructors:
    public ScreenToWorld(AbstractScene pscene) {
        scene = pscene;
    }
    
    //Functions:
    public void update() {
        scene.camera.vp[0].invert(inverse);
        on_plane(-1, -1, corner_world_pos[0]);
        on_plane(1, 1, corner_world_pos[1]);
        on_plane(Player.mouse.x, Player.mouse.y, mouse_world_pos);
    }
    private void on_plane(float x, float y, Vector2i cell) {
        inverse.transformProject(x, y, -1, near);
        inverse.transformProject(x, y, 1, far);
        float t = near.z / (near.z - far.z);
        cell.set(Math.round(near.x + t * (far.x - near.x)), Math.round(near.y + t * (far.y - near.y)));
    }
}
