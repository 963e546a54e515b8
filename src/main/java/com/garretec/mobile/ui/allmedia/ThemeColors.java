/*
 * Reads the background colour as a packed long from the palette that ColorsAccessor.currentPalette
 * returns for the composer.
 */
package com.garretec.mobile.ui.allmedia;

import androidx.compose.runtime.a_2;

import com.garretec.mobile.ui.theme.ColorsAccessor;

public final class ThemeColors {
    public static long getBackgroundColor(ColorsAccessor colorsAccessor, a_2 composer) {
        // Throws if colorsAccessor is null, although only the static method is used.
        colorsAccessor.getClass();
        return ColorsAccessor.currentPalette(composer).getBackground();
    }
}
