/*
 * Holds integer Android resource identifiers for views declared in layouts, one static field per
 * view ID, and is meant for lookups such as findViewById. The private constructor prevents
 * instantiation.
 */
package com.ss.android.melrevan;

public final class R$id {
    /**
     * Every value in this class differs from the others, so no two fields resolve to the same
     * view. A lookup only succeeds when the ID belongs to the inflated layout, and otherwise
     * returns null.
     */
    public static int dy_brand_loading_iv_logo = 2131427621;
    public static int dy_brand_loading_message = 2131427622;
    public static int dy_brand_loading_std_view = 2131427623;
    public static int dy_brand_loading_sub_message = 2131427624;
    public static int dy_brand_loading_view_root_layout = 2131427625;
    public static int dy_pay_back_view = 2131427626;
    public static int dy_pay_dialog_title = 2131427627;
    public static int dy_pay_iv_loading = 2131427628;
    public static int dy_pay_loading_view = 2131427629;
    public static int dy_pay_op_cancel = 2131427630;
    public static int dy_pay_op_confirm = 2131427631;
    public static int dy_pay_op_middle_divider = 2131427632;
    public static int dy_pay_op_top_divider = 2131427633;
    public static int dy_pay_titlebar_layout = 2131427634;
    public static int dy_pay_webview = 2131427635;
    public static int dy_pay_webview_title_bar = 2131427636;
    public static int melrevan_entrance_root = 2131427637;
    public static int melrevan_guide_desc = 2131427638;
    public static int melrevan_guide_icon = 2131427639;
    public static int melrevan_guide_overlay = 2131427640;
    public static int melrevan_guide_title = 2131427641;
    public static int ll_dy_brand_loading = 2131427890;

    private R$id() {
    }
}
