/*
 * Renders SettingsScreen.SwitchSettingsItem from a label, checked flag, change callback and int
 * value captured at construction, passing b0.L0_2.a(1) as the change value.
 */
package com.garretec.mobile.ui.settings;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ToggleRowWrapper implements Function2 {
    public final String label;
    public final int value;
    public final boolean checked;
    public final Function1 onCheckedChange;

    /**
     * The trailing changed argument is not stored.
     */
    public ToggleRowWrapper(String label, int value, boolean checked, Function1 onCheckedChange, int changed) {
        this.label = label;
        this.value = value;
        this.checked = checked;
        this.onCheckedChange = onCheckedChange;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        int changed = b0.L0_2.a(1);
        boolean checked = this.checked;
        Function1 onCheckedChange = this.onCheckedChange;
        // Argument order differs from the constructor: value is passed after onCheckedChange.
        SettingsScreen.SwitchSettingsItem(this.label, checked, onCheckedChange, this.value, composer, changed);
        return O5.F_2.a;
    }
}
