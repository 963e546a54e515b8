package com.ss.android.melrevan;

/**
 * Holds integer Android resource identifiers for the melrevan layouts, one static field per
 * layout, meant for inflation or setContentView. The private constructor prevents instantiation.
 */
public final class R$layout {
    public static int melrevan_activity_entrance_layout = 2131623990;
    public static int melrevan_activity_h5_layout = 2131623991;
    public static int melrevan_dialog_layout = 2131623992;
    public static int melrevan_loading_view_layout = 2131623993;
    public static int melrevan_loading_view_std_layout = 2131623994;
    public static int melrevan_view_guide_overlay = 2131623995;
    public static int melrevan_view_standard_titlebar_layout = 2131623996;

    private R$layout() {
    }
}
