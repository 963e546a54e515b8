/*
 * Captures the arguments of a DetailComponentsKt.ActionRow call so it can be run again later as a
 * Function2 of Composer and flags. invoke forwards the stored modifier, the UI state and the edit,
 * share and back callbacks in the order ActionRow takes them.
 */
package com.garretec.mobile.ui.detail.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.garretec.mobile.ui.detail.models.DetailUiState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class DetailActionsContent implements Function2 {
    public final Function0 $onBack;
    public final int $$changed;
    public final Function0 $onEdit;
    public final Function0 $onShare;
    public final Modifier.a_2 $modifier;
    public final DetailUiState $uiState;

    /**
     * Constructor order differs from field order: function0 is edit, function02 is share and
     * function03 is back.
     */
    public DetailActionsContent(int i, Modifier.a_2 modifier, DetailUiState detailUiState, Function0 function0, Function0 function02, Function0 function03) {
        this.$onEdit = function0;
        this.$onShare = function02;
        this.$onBack = function03;
        this.$modifier = modifier;
        this.$uiState = detailUiState;
        this.$$changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ((Integer) obj2).intValue();
        // The stored flags get their lowest bit set before updateChangedFlags, so the replay uses
        // the caller's flags rather than the int passed to invoke.
        DetailComponentsKt.ActionRow(RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1), (Composer) obj, this.$modifier, this.$uiState, this.$onEdit, this.$onShare, this.$onBack);
        return Unit.INSTANCE;
    }
}
