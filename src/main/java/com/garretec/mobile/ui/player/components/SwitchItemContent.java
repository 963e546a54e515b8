/*
 * Invoking it calls PlayerControlsKt.SpeedIndicator with a stored long, flag and modifier. It
 * passes the composer from the first argument and b0.L0_2.a applied to the stored int with its
 * lowest bit set.
 */
package com.garretec.mobile.ui.player.components;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function2;

public final class SwitchItemContent implements Function2 {
    public final long value;
    public final boolean enabled;
    public final Modifier modifier;
    public final int changed;

    public SwitchItemContent(long j, boolean z, Modifier modifier, int i) {
        this.value = j;
        this.enabled = z;
        this.modifier = modifier;
        this.changed = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        // changed | 1 always sets bit 0: a stored 4 becomes 5, while 5 stays 5.
        PlayerControlsKt.SpeedIndicator(this.value, this.enabled, this.modifier, composer, b0.L0_2.a(this.changed | 1));
        return O5.F_2.a;
    }
}
