/*
 * Captures a PlayerViewModel, a MutableStateFlow, an int array and a StateFlow so that
 * PlayerScreenKt.PlayerScreen can be called later with a Composer.
 */
package com.garretec.mobile.ui.player;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;

public final class PlayerOverlayLambda implements Function2 {
    public final /* synthetic */ PlayerViewModel player;
    public final /* synthetic */ MutableStateFlow flow;
    public final /* synthetic */ int[] ids;
    public final /* synthetic */ StateFlow state;

    public PlayerOverlayLambda(PlayerViewModel playerViewModel, MutableStateFlow mutableStateFlow, int[] iArr, StateFlow stateFlow, int i) {
        this.player = playerViewModel;
        this.flow = mutableStateFlow;
        // The array is kept by reference, so later changes to its elements are seen by the next
        // call.
        this.ids = iArr;
        this.state = stateFlow;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Number) obj2).getClass();
        // The changed value is derived from the constant 1 on every call, whatever the integer
        // argument, which is only null-checked.
        int iUpdateChanged = b0.L0_2.a(1);
        int[] iArr = this.ids;
        StateFlow stateFlow = this.state;
        PlayerScreenKt.PlayerScreen(this.player, this.flow, iArr, stateFlow, composer, iUpdateChanged);
        return O5.F_2.a;
    }
}
