/*
 * Calls VerticalSpacer again with the two stored paddings, the changed flags with bit 0 set and
 * the stored defaults. The constructor takes horizontalPadding first and verticalPadding last,
 * with the two ints between them.
 */
package com.garretec.mobile.ui.settings.design;

import androidx.compose.runtime.Composer;

import b0.L0_2;

import kotlin.jvm.functions.Function2;

public final class SpacerCall implements Function2 {
    public final float horizontalPadding;
    public final float verticalPadding;
    public final int changed;
    public final int defaults;

    public SpacerCall(float horizontalPadding, int changed, int defaults, float verticalPadding) {
        this.horizontalPadding = horizontalPadding;
        this.verticalPadding = verticalPadding;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // For example, changed = 2 becomes 3 before conversion, while defaults is passed through
        // unmodified.
        int changedFlags = L0_2.a(this.changed | 1);
        float verticalPadding = this.verticalPadding;
        int defaults = this.defaults;
        SettingsComponents.VerticalSpacer(this.horizontalPadding, verticalPadding, composer, changedFlags, defaults);
        return O5.F_2.a;
    }
}
