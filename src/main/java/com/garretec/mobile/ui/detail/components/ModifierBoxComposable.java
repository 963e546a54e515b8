/*
 * Stores a Modifier.Companion and, when invoked with a Composer, renders
 * DetailEpisodeComponentsKt.LoadingIndicator with it.
 */
package com.garretec.mobile.ui.detail.components;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function2;

public final class ModifierBoxComposable implements Function2 {
    public final Modifier.Companion modifier;

    public ModifierBoxComposable(Modifier.Companion modifier, int i) {
        this.modifier = modifier;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        // The final argument is built from the fixed 1, not from the constructor's int.
        DetailEpisodeComponentsKt.LoadingIndicator(this.modifier, composer, b0.L0_2.a(1));
        return O5.F_2.a;
    }
}
