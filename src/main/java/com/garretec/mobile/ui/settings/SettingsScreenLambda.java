/*
 * Replays SettingsScreenKt.ThemeModeItem with a stored ThemeMode, back callback and action
 * callback, using the composer passed to invoke.
 */
package com.garretec.mobile.ui.settings;

import androidx.compose.runtime.Composer;

import app.appearance.ThemeMode;

import core.UnitValue;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import recompose.ChangedFlags;

public final class SettingsScreenLambda implements Function2 {
    public final Function1 onAction;
    public final Function0 onBack;
    public final ThemeMode state;

    public SettingsScreenLambda(ThemeMode themeMode, Function0 onBack, Function1 onAction, int changed) {
        this.state = themeMode;
        this.onBack = onBack;
        this.onAction = onAction;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object p1, Object p2) {
        Composer composer = (Composer) p1;
        ((Integer) p2).intValue();
        // Flags come from the constant 49 through ChangedFlags.markChanged, not from a stored
        // value or the int argument.
        int flags = ChangedFlags.markChanged(49);
        SettingsScreenKt.ThemeModeItem(this.state, this.onBack, this.onAction, composer, flags);
        return UnitValue.value;
    }
}
