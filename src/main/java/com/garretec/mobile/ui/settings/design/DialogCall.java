/*
 * Holds the arguments of an ActionButton call: label, click callback, enabled and checked flags,
 * and a B0.d_2 style. Invoking it passes them, with the received composer, back to ActionButton.
 */
package com.garretec.mobile.ui.settings.design;

import androidx.compose.runtime.Composer;

import b0.L0_2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class DialogCall implements Function2 {
    public final String label;
    public final Function0 onClick;
    public final boolean enabled;
    public final boolean checked;
    /**
     * Passed straight through as ActionButton's fifth argument.
     */
    public final B0.d_2 style;

    public DialogCall(String label, Function0 onClick, boolean enabled, boolean checked, B0.d_2 style, int changed) {
        this.label = label;
        this.onClick = onClick;
        this.enabled = enabled;
        this.checked = checked;
        this.style = style;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // Flags are built from the constant 1; the Integer argument is only cast.
        int changedFlags = L0_2.a(1);
        boolean z = checked;
        B0.d_2 style = this.style;
        SettingsComponents.ActionButton(this.label, onClick, this.enabled, z, style, composer, changedFlags);
        return O5.F_2.a;
    }
}
