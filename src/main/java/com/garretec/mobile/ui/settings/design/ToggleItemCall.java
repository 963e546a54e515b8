/*
 * Calls SettingsCard again with a stored modifier, checked flag and i0.h_2 shape, plus the changed
 * flags with bit 0 set and the stored defaults mask.
 */
package com.garretec.mobile.ui.settings.design;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import b0.L0_2;

import kotlin.jvm.functions.Function2;

public final class ToggleItemCall implements Function2 {
    public final Modifier.a_2 modifier;
    public final boolean checked;
    public final i0.h_2 shape;
    public final int changed;
    public final int defaults;

    public ToggleItemCall(Modifier.a_2 modifier, boolean checked, i0.h_2 shape, int changed, int defaults) {
        this.modifier = modifier;
        this.checked = checked;
        this.shape = shape;
        this.changed = changed;
        // Passed to SettingsCard exactly as given to the constructor.
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // OR-ing with 1 passes changed = 4 as 5 and changed = 5 as 5.
        int changedFlags = L0_2.a(this.changed | 1);
        i0.h_2 shape = this.shape;
        int defaults = this.defaults;
        SettingsComponents.SettingsCard(modifier, checked, shape, composer, changedFlags, defaults);
        return O5.F_2.a;
    }
}
