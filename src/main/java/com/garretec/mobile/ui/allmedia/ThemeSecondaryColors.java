/*
 * Reads the on-surface colour as a packed long from the palette that ColorsAccessor.currentPalette
 * returns for the composer. A null colorsAccessor throws.
 */
package com.garretec.mobile.ui.allmedia;

import androidx.compose.runtime.Composer;

import com.garretec.mobile.ui.theme.ColorsAccessor;

public final class ThemeSecondaryColors {
    public static long getOnSurfaceColor(ColorsAccessor colorsAccessor, Composer composer) {
        colorsAccessor.getClass();
        return ColorsAccessor.currentPalette(composer).getOnSurface();
    }
}
