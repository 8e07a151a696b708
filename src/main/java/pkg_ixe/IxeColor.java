package pkg_ixe;

public class IxeColor {
    //Functions:
    /** Red channel of an ARGB colour, in 0..1. */
    public static float r(int argb) {return ((argb >> 16) & 0xFF) / 255f;}
}
