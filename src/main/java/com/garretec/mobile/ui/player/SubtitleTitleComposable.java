/*
 * Compose restart lambda that calls TrailerChip again with the string captured at construction,
 * the only state it holds.
 */
package com.garretec.mobile.ui.player;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

// Restart lambda that recomposes the trailer chip.
public final class SubtitleTitleComposable implements Function2 {
    public final String content;

    public SubtitleTitleComposable(String title, int changed) {
        this.content = title;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        Composer composer = (Composer) object;
        // The flags are the constant 1 passed through updateChangedFlags, setting bit 0 to force
        // the recomposition.
        int flags = RecomposeScopeImplKt.updateChangedFlags(1);
        TrailerComposablesKtKt.TrailerChip(this.content, composer, flags);
        return Unit.INSTANCE;
    }
}
