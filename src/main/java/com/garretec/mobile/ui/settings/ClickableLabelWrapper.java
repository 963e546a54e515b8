/*
 * Renders SettingsComposablesKt.TitledContent with the stored text and click callback, passing
 * b0.L0_2.a(1) as the change value.
 */
package com.garretec.mobile.ui.settings;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ClickableLabelWrapper implements Function2 {
    public final String text;
    public final Function0 onClick;

    /**
     * The changed argument is accepted but not stored; only text and onClick are kept.
     */
    public ClickableLabelWrapper(int changed, String text, Function0 onClick) {
        this.text = text;
        this.onClick = onClick;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        // TitledContent takes its arguments in the order change value, composer, text, onClick.
        SettingsComposablesKt.TitledContent(b0.L0_2.a(1), composer, this.text, this.onClick);
        return O5.F_2.a;
    }
}
