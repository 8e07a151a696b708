/*
 * Small numeric helpers: varargs extremes, distance, and height on a triangle's plane.
 */
package pkg_ixe;

public class IxeMath {
    //Functions:
    public static int min(int... v) {
        // An empty argument list throws on v[0].
        int r = v[0];
        for (int i : v) r = Math.min(r, i);
        return r;
    }
    public static float min(float... v) {
        float r = v[0];
        // Math.min returns NaN if any value is NaN.
        for (float f : v) r = Math.min(r, f);
        return r;
    }
    public static int max(int... v) {
        int r = v[0];
        for (int i : v) r = Math.max(r, i);
        return r;
    }
    public static float max(float... v) {
        float r = v[0];
        for (float f : v) r = Math.max(r, f);
        return r;
    }
    public static float dist(float x1, float y1, float x2, float y2) {
        return (float) Math.hypot(x2 - x1, y2 - y1);
    }
    /** The y at (x, z) on the plane of the triangle p1 p2 p3. */
    public static float barycentric(float p1x, float p1y, float p1z, float p2x, float p2y, float p2z,
            float p3x, float p3y, float p3z, float x, float z) {
        // Points collinear when seen along y give det 0 and a division by zero.
        float det = (p2z - p3z) * (p1x - p3x) + (p3x - p2x) * (p1z - p3z);
        float l1 = ((p2z - p3z) * (x - p3x) + (p3x - p2x) * (z - p3z)) / det;
        float l2 = ((p3z - p1z) * (x - p3x) + (p1x - p3x) * (z - p3z)) / det;
        // Halfway from p1 (0,0,0) to p2 (1,3,0), with p3 (0,6,1), x 0.5 and z 0 give 1.5.
        return l1 * p1y + l2 * p2y + (1 - l1 - l2) * p3y;
    }
}
