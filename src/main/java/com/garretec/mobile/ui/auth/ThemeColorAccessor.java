/*
 * Returns the accent colour of the palette that currentPalette gives for the supplied composer, as
 * a long.
 */
package com.garretec.mobile.ui.auth;

import androidx.compose.runtime.a_2;

import com.garretec.mobile.ui.theme.ColorsAccessor;

public final class ThemeColorAccessor {
    public static long themeColor(ColorsAccessor colorsAccessor, a_2 composer) {
        colorsAccessor.getClass();
        return ColorsAccessor.currentPalette(composer).getAccent();
    }
}
