package pkg_input;

public class Time {
    //Static Attributes:
    /** Seconds since the last frame, set by the loop. */
    public static float dt = 0;
}
