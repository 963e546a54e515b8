/*
 * Captures a DetailUiState, a content lambda and a modifier so DetailComponents.CastSection can be
 * called again through this Function2.
 */
package com.garretec.mobile.ui.detail.components;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.garretec.mobile.ui.detail.models.DetailUiState;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class DetailSectionContent2 implements Function2 {
    public final DetailUiState $uiState;
    public final Function2 $content;
    public final Modifier.a_2 $modifier;

    /**
     * The trailing int is dropped, and invoke always passes flags derived from 1 rather than the
     * caller's value.
     */
    public DetailSectionContent2(DetailUiState detailUiState, Function2 function2, Modifier.a_2 modifier, int i) {
        this.$uiState = detailUiState;
        this.$content = function2;
        this.$modifier = modifier;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ((Integer) obj2).intValue();
        // The stored content Function2 is forwarded unchanged.
        DetailComponents.CastSection(this.$uiState, this.$content, this.$modifier, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(1));
        return Unit.INSTANCE;
    }
}
