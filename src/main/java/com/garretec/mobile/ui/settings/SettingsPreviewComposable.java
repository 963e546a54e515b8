/*
 * Draws SettingsScreen.SettingsDivider with no state, ignoring the incoming change value and
 * passing b0.L0_2.a(1) instead.
 */
package com.garretec.mobile.ui.settings;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function2;

public final class SettingsPreviewComposable implements Function2 {
    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        SettingsScreen.SettingsDivider(composer, b0.L0_2.a(1));
        return O5.F_2.a;
    }
}
