/*
 * Holds integer Android resource identifiers for the melrevan colors, one static field per color.
 * The private constructor keeps the class from being instantiated.
 */
package com.ss.android.melrevan;

public final class R$color {
    public static int melrevan_black_161823 = 2131099774;
    public static int melrevan_black_161823_opacity_10 = 2131099775;
    public static int melrevan_black_161823_opacity_75 = 2131099776;
    public static int melrevan_blue_04498D = 2131099777;
    public static int melrevan_guide_desc = 2131099778;
    public static int melrevan_guide_overlay_bg = 2131099779;
    public static int melrevan_guide_title = 2131099780;
    public static int melrevan_red_fe2c55 = 2131099781;

    private R$color() {
    }
}
