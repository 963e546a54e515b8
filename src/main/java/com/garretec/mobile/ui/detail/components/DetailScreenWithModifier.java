/*
 * Stores a DetailUiState and a Modifier so that FileInfoKt.FileInfoSection can be replayed with
 * the caller's modifier. The mode 0 path in DetailScreenContent always uses the default modifier
 * instead.
 */
package com.garretec.mobile.ui.detail.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.garretec.mobile.ui.detail.models.DetailUiState;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class DetailScreenWithModifier implements Function2 {
    public final DetailUiState $uiState;
    public final Modifier $modifier;

    public DetailScreenWithModifier(DetailUiState detailUiState, Modifier modifier, int i) {
        this.$uiState = detailUiState;
        this.$modifier = modifier;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ((Integer) obj2).intValue();
        // The int passed to invoke is ignored, and flags are rebuilt from 1 on every replay.
        FileInfoKt.FileInfoSection(this.$uiState, this.$modifier, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(1));
        return Unit.INSTANCE;
    }
}
