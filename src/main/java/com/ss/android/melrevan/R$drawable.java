package com.ss.android.melrevan;

/**
 * Holds integer Android resource identifiers for the melrevan drawables, one static field per
 * drawable. The private constructor prevents instantiation.
 */
public final class R$drawable {
    public static int melrevan_bg_dialog = 2131230956;
    public static int melrevan_bg_guide_overlay = 2131230957;
    public static int melrevan_bg_loading_view = 2131230958;
    public static int melrevan_icon_guide_overlay_logo = 2131230959;
    public static int melrevan_icon_loading_breathe_default = 2131230960;
    public static int melrevan_icon_loading_circle = 2131230961;
    public static int melrevan_icon_titlebar_left_arrow = 2131230962;

    private R$drawable() {
    }
}
