package com.ss.android.melrevan;

/**
 * Holds integer Android resource identifiers for the melrevan strings, one static field per
 * string. The private constructor prevents instantiation.
 */
public final class R$string {
    /**
     * These are IDs, not text: resolve them with Context.getString, or pass them to the int
     * overload of TextView.setText, which looks the string up.
     */
    public static int melrevan_allow = 2132017603;
    public static int melrevan_ask_permission_video_capture = 2132017604;
    public static int melrevan_being_loaded = 2132017605;
    public static int melrevan_cancel = 2132017606;
    public static int melrevan_cancel_pay = 2132017607;
    public static int melrevan_close_text = 2132017608;
    public static int melrevan_continue = 2132017609;
    public static int melrevan_deny = 2132017610;
    public static int melrevan_download_with_browser = 2132017611;
    public static int melrevan_dy_pay = 2132017612;
    public static int melrevan_goto_dy_fail = 2132017613;
    public static int melrevan_goto_dy_success = 2132017614;
    public static int melrevan_not_repeat_the_order = 2132017615;
    public static int melrevan_retain_title = 2132017616;
    public static int melrevan_system_error = 2132017617;

    private R$string() {
    }
}
