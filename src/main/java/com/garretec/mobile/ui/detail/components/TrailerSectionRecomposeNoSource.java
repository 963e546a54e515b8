/*
 * Captures a DetailUiState and a content lambda and renders TrailerSectionKt.trailerSection with
 * them and the default Modifier.Companion.b whenever invoke runs with a Composer and an int.
 * invoke casts and unboxes its arguments, and invokeContent adds flags from
 * ChangedFlags.update(1).
 */
package com.garretec.mobile.ui.detail.components;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.garretec.mobile.ui.detail.models.DetailUiState;

import kotlin.jvm.functions.Function2;

public final class TrailerSectionRecomposeNoSource implements Function2 {
    public final DetailUiState state;
    public final Function2 content;

    private Object invokeContent(Composer composer, int changed) {
        int changedFlags = recompose.ChangedFlags.update(1);
        DetailUiState detailUiState = this.state;
        Function2 content = this.content;
        // The modifier is not captured, so every invocation lays out the section with this same
        // default.
        Modifier.Companion modifier = Modifier.Companion.b;
        TrailerSectionKt.trailerSection(detailUiState, content, modifier, composer, changedFlags);
        return base.Unit.INSTANCE;
    }

    public TrailerSectionRecomposeNoSource(DetailUiState state, Function2 content, int changed) {
        this.state = state;
        this.content = content;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return invokeContent((androidx.compose.runtime.Composer) obj, ((Number) obj2).intValue());
    }
}
