package pkg_ixe;

import org.joml.Matrix4f;

public class IxeGraphics {
    //Functions:
    public static void set_transform(Matrix4f m, float x, float y, float z, float rx, float ry, float rz, float s) {
        set_transform(m, x, y, z, rx, ry, rz, s, s, s);
    }
    /** m = translate * rotate (radians, x then y then z) * scale. */
    public static void set_transform(Matrix4f m, float x, float y, float z, float rx, float ry, float rz,
            float sx, float sy, float sz) {
        m.translation(x, y, z).rotateXYZ(rx, ry, rz).scale(sx, sy, sz);
    }
}
