/*
 * Holds a DetailUiState with a dismiss callback and a selection callback, and on each invoke with
 * a Composer calls MediaBadgeComponents.VersionSheet with them in that order.
 */
package com.garretec.mobile.ui.detail.components;

import androidx.compose.runtime.Composer;

import com.garretec.mobile.ui.detail.models.DetailUiState;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class DetailStateBackComposable implements Function2 {
    public final DetailUiState uiState;
    public final Function0 onDismiss;
    public final Function1 onSelect;

    public DetailStateBackComposable(DetailUiState detailUiState, Function0 function0, Function1 function1, int i) {
        this.uiState = detailUiState;
        this.onDismiss = function0;
        this.onSelect = function1;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        // The first argument must be a Composer or the cast throws ClassCastException; the second
        // argument is never read, and the trailing parameter always comes from the constant 1.
        MediaBadgeComponents.VersionSheet(this.uiState, this.onDismiss, this.onSelect, composer, b0.L0_2.a(1));
        return O5.F_2.a;
    }
}
