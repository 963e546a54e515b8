/*
 * On each call, reads a long from LogoReveal.getSize for the held state and returns it boxed in a
 * new j1.p_2.
 */
package com.garretec.mobile.ui.player;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;

public final class DurationStateSupplier implements Function0 {
    public final MutableState state;

    public DurationStateSupplier(MutableState mutableState) {
        this.state = mutableState;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // The state is read again on every invoke, so the result follows the state's latest value.
        long size = LogoReveal.getSize(this.state);
        return new j1.p_2(size);
    }
}
