/*
 * Holds one checked flag and calls AnimatedSwitch with it and the received composer, using flags
 * built from 1.
 */
package com.garretec.mobile.ui.settings.design;

import androidx.compose.runtime.Composer;

import b0.L0_2;

import kotlin.jvm.functions.Function2;

public final class ToggleCall implements Function2 {
    /**
     * The only state kept; it is fixed at construction.
     */
    public final boolean checked;

    public ToggleCall(boolean checked, int changed) {
        this.checked = checked;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        int changedFlags = L0_2.a(1);
        SettingsComponents.AnimatedSwitch(this.checked, composer, changedFlags);
        return O5.F_2.a;
    }
}
