package com.ss.android.melrevan;

/**
 * Holds integer Android resource identifiers for dialog and theme styles.
 */
public final class R$style {
    public static int Dy_Pay_Dialog_Without_Layer = 2132082991;
    public static int Theme_MelreVan = 2132083388;
    public static int Theme_MelreVan_Translucent = 2132083389;

    private R$style() {
    }
}
