/*
 * Renders SettingsSectionKt.SettingsSection with the stored text, modifier and i0.h_2 content,
 * passing b0.L0_2.a(385) as the change value.
 */
package com.garretec.mobile.ui.settings;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function2;

public final class TitledIconWrapper implements Function2 {
    public final String text;
    public final Modifier modifier;
    public final i0.h_2 icon;

    /**
     * The trailing changed argument is not stored; invoke always uses 385 instead.
     */
    public TitledIconWrapper(String text, Modifier modifier, i0.h_2 icon, int changed) {
        this.text = text;
        this.modifier = modifier;
        this.icon = icon;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        int changed = b0.L0_2.a(385);
        i0.h_2 icon = this.icon;
        SettingsSectionKt.SettingsSection(this.text, this.modifier, icon, composer, changed);
        return O5.F_2.a;
    }
}
