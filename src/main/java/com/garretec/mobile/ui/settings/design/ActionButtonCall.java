/*
 * Holds a label, click callback and enabled flag. When invoked with a Composer and an Integer, it
 * calls FullWidthButton again with those values.
 */
package com.garretec.mobile.ui.settings.design;

import androidx.compose.runtime.Composer;

import b0.L0_2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ActionButtonCall implements Function2 {
    public final String label;
    public final Function0 onClick;
    public final boolean enabled;

    public ActionButtonCall(String label, Function0 onClick, boolean enabled, int changed) {
        this.label = label;
        this.onClick = onClick;
        this.enabled = enabled;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // Flags here are built from 7, which sets the low three bits (0b111). The other fixed-flag
        // calls in this package build theirs from 1.
        int changedFlags = L0_2.a(7);
        Function0 function0 = onClick;
        boolean z = enabled;
        SettingsComponents.FullWidthButton(this.label, function0, z, composer, changedFlags);
        return O5.F_2.a;
    }
}
