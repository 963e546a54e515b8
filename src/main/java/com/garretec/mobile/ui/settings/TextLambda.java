/*
 * Composable content that shows the stored text in the theme's primary color through a material3
 * text call. When composer.D, given the low bit and whether the two low bits differ from 2,
 * returns false, only composer.x runs and no text is shown.
 */
package com.garretec.mobile.ui.settings;

import androidx.compose.material3.C5_2;
import androidx.compose.runtime.Composer;

import com.garretec.mobile.ui.allmedia.ThemePrimaryColors;
import com.garretec.mobile.ui.theme.ColorsAccessor;

import core.UnitValue;

import kotlin.jvm.functions.Function2;

public final class TextLambda implements Function2 {
    public final String text;

    public TextLambda(String text) {
        this.text = text;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object p1, Object p2) {
        Composer composer = (Composer) p1;
        int intValue = ((Integer) p2).intValue();
        if (composer.D(intValue & 1, (intValue & 3) != 2)) {
            ColorsAccessor colorsAccessor = ColorsAccessor.INSTANCE;
            // The color is looked up through ThemePrimaryColors with the composer on each run, so
            // it follows the current theme rather than being fixed at construction.
            long primaryColor = ThemePrimaryColors.getPrimaryColor(colorsAccessor, composer);
            C5_2.b(this.text, null, primaryColor, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131066);
        } else {
            composer.x();
        }
        return UnitValue.value;
    }
}
