package com.garretec.mobile.ui.settings;

import androidx.compose.material3.C5_2;
import androidx.compose.material3.L5_2;
import androidx.compose.material3.M5_2;
import androidx.compose.runtime.Composer;

import com.garretec.mobile.ui.allmedia.ThemePrimaryColors;
import com.garretec.mobile.ui.theme.ColorsAccessor;

import kotlin.jvm.functions.Function2;

/**
 * Title text drawn in the theme's primary color with a typography entry read through composer.L.
 * ThemedAppBarContent uses it for the app bar title.
 */
public final class ThemedLabelContent implements Function2 {
    public final String text;

    public ThemedLabelContent(String text) {
        this.text = text;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changed = (Integer) changedArg;
        if (composer.D(changed & 1, (changed & 3) != 2)) {
            long color = ThemePrimaryColors.getPrimaryColor(ColorsAccessor.INSTANCE, composer);
            X0.u0_2 style = ((L5_2) composer.L(M5_2.a_5)).h;
            C5_2.b(this.text, null, color, 0L, null, null, 0L, null, null, 0L, 0, false, 0, 0, style, composer, 0, 0, 65530);
        } else {
            composer.x();
        }
        return O5.F_2.a;
    }
}
