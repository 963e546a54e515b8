/*
 * Captures a DetailUiState, a content lambda and a Modifier at construction so that a later
 * two-argument call, supplied with a Composer, renders TrailerSectionKt.trailerSection with
 * exactly those three values.
 */
package com.garretec.mobile.ui.detail.components;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.garretec.mobile.ui.detail.models.DetailUiState;

import kotlin.jvm.functions.Function2;

public final class DetailContentComposable implements Function2 {
    public final DetailUiState uiState;
    public final Function2 content;
    public final Modifier modifier;

    public DetailContentComposable(DetailUiState detailUiState, Function2 function2, Modifier modifier, int i) {
        this.uiState = detailUiState;
        this.content = function2;
        this.modifier = modifier;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        // Only the first invoke argument is read and cast to Composer; the second is ignored, and
        // the last parameter is built from the fixed value 1 rather than from anything the caller
        // passes.
        TrailerSectionKt.trailerSection(this.uiState, this.content, this.modifier, composer, b0.L0_2.a(1));
        return O5.F_2.a;
    }
}
