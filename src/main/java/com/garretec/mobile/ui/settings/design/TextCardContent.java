/*
 * When invoked with a Composer and an Integer changed mask, passes the captured title and the
 * text-primary colour from SettingsDesignColors to z1_2.b, or calls composer.x when the check
 * fails.
 */
package com.garretec.mobile.ui.settings.design;

import androidx.compose.material3.z1_2;
import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function2;

public final class TextCardContent implements Function2 {
    public final SettingsDesignColors $colors;
    public final String $title;

    public TextCardContent(String title, SettingsDesignColors colors) {
        this.$title = title;
        this.$colors = colors;
    }

    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        Composer composer = (Composer) composerObject;
        int intValue = (Integer) changedObject;
        // Both arguments come from the low two bits of the mask: 2 gives (0, false), 3 gives (1,
        // true) and 0 gives (0, true).
        if (composer.D(intValue & 1, (intValue & 3) != 2)) {
            z1_2.b(T.a_2.a(), this.$title, null, this.$colors.getTextPrimary(), composer, 0, 4);
        } else {
            composer.x();
        }
        return O5.F_2.a;
    }
}
