/*
 * Computes a Boolean from lifecycle flags, the controller and a scroll value read through state
 * holders.
 */
package com.garretec.mobile.ui.detail.herotrailer;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;

public final class TrailerAutoplayCheck implements Function0 {

    public final HeroTrailerController controller;

    public final MutableState resumedState;

    public final MutableState suspendedState;

    public final MutableState scrollProvider;

    public TrailerAutoplayCheck(HeroTrailerController heroTrailerController, MutableState resumedState, MutableState suspendedState, MutableState scrollProvider) {
        this.controller = heroTrailerController;
        this.resumedState = resumedState;
        this.suspendedState = suspendedState;
        this.scrollProvider = scrollProvider;
    }

    @Override
    public final Object invoke() {
        return Boolean.valueOf(((Boolean) this.resumedState.getValue()).booleanValue() && !((Boolean) this.suspendedState.getValue()).booleanValue() && !this.controller.isLaunchAllowed() && ((Number) ((Function0) this.scrollProvider.getValue()).invoke()).floatValue() < 1.0f);
    }
}
