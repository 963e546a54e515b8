/*
 * Captures a state, a modifier and a flag word so DetailComponentsKt.MetadataSection can be called
 * again with a fresh Composer. Each invoke sets bit 0 on the stored flags before passing them
 * through updateChangedFlags, whatever int it receives.
 */
package com.garretec.mobile.ui.detail.components;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.garretec.mobile.ui.detail.models.DetailUiState;

import lang.Unit;
import runtime.ChangedFlags;

import kotlin.jvm.functions.Function2;

public final class DetailStateContent implements Function2 {
    public final DetailUiState state;

    public final Modifier.a_2 modifier;

    public final int changed;

    public DetailStateContent(DetailUiState detailUiState, Modifier.a_2 a_2Var, int i) {
        this.state = detailUiState;
        this.modifier = a_2Var;
        this.changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        DetailUiState detailUiState = this.state;
        Modifier.a_2 modifier = this.modifier;
        int i = this.changed;
        // ORing in 1 turns stored flags of 6 into 7; an odd value such as 7 is passed unchanged.
        DetailComponentsKt.MetadataSection(detailUiState, modifier, composer, ChangedFlags.updateChangedFlags(i | 1));
        return Unit.INSTANCE;
    }
}
