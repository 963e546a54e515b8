/*
 * Draws the stored text in the theme's error colour through C5_2.b; DanmakuApiUrlColumn uses it as
 * the field's supporting text.
 */
package com.garretec.mobile.ui.settings;

import androidx.compose.material3.C5_2;
import androidx.compose.runtime.Composer;

import com.garretec.mobile.ui.theme.ThemeColors;

import kotlin.jvm.functions.Function2;

public final class LabelTextContent implements Function2 {
    public final String text;
    public final ThemeColors theme;

    public LabelTextContent(String text, ThemeColors theme) {
        this.text = text;
        this.theme = theme;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changed = (Integer) changedArg;
        // Text is drawn only when composer.D on the change bits returns true; otherwise composer.x
        // is called and nothing is drawn.
        if (composer.D(changed & 1, (changed & 3) != 2)) {
            // The error colour is read from theme on each drawing pass, not at construction.
            long color = theme.getError();
            C5_2.b(text, null, color, 0L, null,
                    null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    composer, 0, 0, 131066);
        } else {
            composer.x();
        }
        return O5.F_2.a;
    }
}
