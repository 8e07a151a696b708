package pkg_ixe;

public class Ixe {
    //Functions:
    /** True when every v lies in [min, max]. */
    public static boolean k(int min, int max, int... v) {
        for (int i : v) if (i < min || i > max) return false;
        return true;
    }
    public static int clamp(int v, int min, int max) {return Math.max(min, Math.min(max, v));}
    /** v modulo n in [0, n). */
    public static int m(int v, int n) {return (v % n + n) % n;}
}
