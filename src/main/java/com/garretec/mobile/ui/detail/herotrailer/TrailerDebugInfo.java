/*
 * Formats the same four inputs that TrailerAutoplayCheck tests into one readable line.
 */
package com.garretec.mobile.ui.detail.herotrailer;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;

public final class TrailerDebugInfo implements Function0 {

    public final HeroTrailerController controller;

    public final MutableState resumedState;

    public final MutableState suspendedState;

    public final MutableState scrollProvider;

    public TrailerDebugInfo(HeroTrailerController heroTrailerController, MutableState resumedState, MutableState suspendedState, MutableState scrollProvider) {
        this.controller = heroTrailerController;
        this.resumedState = resumedState;
        this.suspendedState = suspendedState;
        this.scrollProvider = scrollProvider;
    }

    @Override
    public final Object invoke() {
        return "resumed=" + ((Boolean) this.resumedState.getValue()).booleanValue() + " suspended=" + ((Boolean) this.suspendedState.getValue()).booleanValue() + " launch=" + this.controller.isLaunchAllowed() + " scroll=" + ((Function0) this.scrollProvider.getValue()).invoke();
    }
}
