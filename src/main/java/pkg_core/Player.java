package pkg_core;

import java.util.Arrays;

import org.lwjgl.glfw.GLFW;

/**
 * The player's keys and mouse buttons, as GLFW codes, filled by Window's callbacks. pressed and
 * check_key hold for the frame in which a button went down, until next_frame.
 */
public class Player {
    //Static Attributes:
    public static final Player keys = new Player(GLFW.GLFW_KEY_LAST + 1);
    public static final Player mouse = new Player(GLFW.GLFW_MOUSE_BUTTON_LAST + 1);
    
    //Attributes:
    public boolean check_key = false;
    // Mouse only: the cursor in clip space and the wheel turned this frame.
    public float x = 0, y = 0, scroll = 0;
    private final boolean[] down_codes;
    private final boolean[] pressed_codes;
    
    //Constructors:
    private Player(int size) {
        down_codes = new boolean[size];
        pressed_codes = new boolean[size];
    }
    
    //Functions:
    public boolean pressed(int code) {return pressed_codes[code];}
    public boolean down(int code) {return down_codes[code];}
    public void set(int code, boolean pdown) {
        // GLFW gives -1 to keys it does not know.
        if (code < 0) return;
        down_codes[code] = pdown;
        if (pdown) {
            pressed_codes[code] = true;
            check_key = true;
        }
    }
    public void next_frame() {
        check_key = false;
        scroll = 0;
        Arrays.fill(pressed_codes, false);
    }
}
