/*
 * Holds a detail UI state, three click callbacks and a modifier, and on each invoke forwards them
 * all with the given Composer to DetailComponentsKt.DetailContent. The flag word passed on is
 * fixed at updateChangedFlags(1), whatever int arrives.
 */
package com.garretec.mobile.ui.detail.components;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.garretec.mobile.ui.detail.models.DetailUiState;

import lang.Unit;
import runtime.ChangedFlags;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class DetailSectionContent implements Function2 {
    public final DetailUiState state;

    public final Function0 primaryAction;

    public final Function0 secondaryAction;

    public final Function0 tertiaryAction;

    public final Modifier.a_2 modifier;

    /**
     * Arguments map by position: the three Function0 values become primaryAction, secondaryAction
     * and tertiaryAction in that order, so swapping them at a call site swaps the actions.
     */
    public DetailSectionContent(int i, Modifier.a_2 a_2Var, DetailUiState detailUiState, Function0 function0, Function0 function02, Function0 function03) {
        this.state = detailUiState;
        this.primaryAction = function0;
        this.secondaryAction = function02;
        this.tertiaryAction = function03;
        this.modifier = a_2Var;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // Argument order differs from the constructor: flags and composer come first, then
        // modifier, state and the three actions.
        DetailComponentsKt.DetailContent(ChangedFlags.updateChangedFlags(1), composer, this.modifier, this.state, this.primaryAction, this.secondaryAction, this.tertiaryAction);
        return Unit.INSTANCE;
    }
}
