/*
 * Holds one boolean from construction. When invoked, it casts the first argument to Composer and
 * passes both to PlayerControlsKt.SeekButton with a final int from b0.L0_2.a(7), then returns
 * O5.F_2.a.
 */
package com.garretec.mobile.ui.player.components;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function2;

public final class BooleanStateContent implements Function2 {
    public final boolean enabled;

    public BooleanStateContent(boolean z, int i) {
        this.enabled = z;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        PlayerControlsKt.SeekButton(this.enabled, composer, b0.L0_2.a(7));
        return O5.F_2.a;
    }
}
