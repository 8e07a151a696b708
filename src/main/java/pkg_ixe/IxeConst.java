/*
 * Holds one Random shared by the program; MapBuilder draws the whole terrain from it.
 */
package pkg_ixe;

import java.util.Random;

public class IxeConst {
    //Static Attributes:
    public static Random ixe_RANDOM = new Random();
}
