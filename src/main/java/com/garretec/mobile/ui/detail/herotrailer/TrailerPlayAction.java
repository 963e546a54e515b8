/*
 * Sets a shared MutableState to true; later calls leave it true, and nothing here sets it back to
 * false.
 */
package com.garretec.mobile.ui.detail.herotrailer;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class TrailerPlayAction implements Function0 {

    public final MutableState state;

    public TrailerPlayAction(MutableState state) {
        this.state = state;
    }

    @Override
    public final Object invoke() {
        this.state.setValue(Boolean.TRUE);
        return Unit.INSTANCE;
    }
}
