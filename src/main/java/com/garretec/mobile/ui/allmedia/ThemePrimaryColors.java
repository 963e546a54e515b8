/*
 * Reads the primary colour as a packed long from the palette that ColorsAccessor.currentPalette
 * returns for the composer. A null colorsAccessor throws.
 */
package com.garretec.mobile.ui.allmedia;

import androidx.compose.runtime.Composer;

import com.garretec.mobile.ui.theme.ColorsAccessor;

public final class ThemePrimaryColors {
    public static long getPrimaryColor(ColorsAccessor colorsAccessor, Composer composer) {
        colorsAccessor.getClass();
        return ColorsAccessor.currentPalette(composer).getPrimary();
    }
}
