/*
 * Calls SettingsIcon again with a stored index, modifier and float fraction, plus the changed
 * flags with bit 0 set and the stored defaults mask.
 */
package com.garretec.mobile.ui.settings.design;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import b0.L0_2;

import kotlin.jvm.functions.Function2;

public final class SettingsComponentCall implements Function2 {
    public final int index;
    public final Modifier modifier;
    public final float fraction;
    public final int changed;
    public final int defaults;

    public SettingsComponentCall(int index, Modifier modifier, float fraction, int changed, int defaults) {
        this.index = index;
        this.modifier = modifier;
        this.fraction = fraction;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // changed = 0 is passed as if it were 1, and changed = 1 stays 1. The defaults value is
        // passed through as stored.
        int changedFlags = L0_2.a(this.changed | 1);
        float fraction = this.fraction;
        int defaults = this.defaults;
        SettingsComponents.SettingsIcon(this.index, modifier, fraction, composer, changedFlags, defaults);
        return O5.F_2.a;
    }
}
