package pkg_ixe;

public class Ixe {
    //Functions:
    /** True when every v lies in [min, max]. */
    public static boolean in_range(int min, int max, int... v) {
        for (int i : v) if (i < min || i > max) return false;
        return true;
    }
    public static int clamp(int v, int min, int max) {return Math.max(min, Math.min(max, v));}
    /** v modulo n in [0, n). */
    public static int mod(int v, int n) {return (v % n + n) % n;}
}
