/*
 * Compose restart lambda that calls TrailerInfoHeader again with the trailer info and presentation
 * captured at construction.
 */
package com.garretec.mobile.ui.player;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.garretec.tv.data.model.TrailerInfo;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

// Restart lambda that recomposes the trailer info header.
public final class TrailerInfoControlsComposable implements Function2 {
    public final TrailerInfo content;
    public final TrailerPresentation presentation;

    /**
     * Only the two references are kept, and both go straight to TrailerInfoHeader on each restart.
     */
    public TrailerInfoControlsComposable(TrailerInfo content, TrailerPresentation presentation, int changed) {
        this.content = content;
        this.presentation = presentation;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        Composer composer = (Composer) object;
        int flags = RecomposeScopeImplKt.updateChangedFlags(1);
        // The flags always come from the constant 1, so each restart sets bit 0 and forces the
        // header to recompose.
        TrailerComposablesKtKt.TrailerInfoHeader(this.content, this.presentation, composer, flags);
        return Unit.INSTANCE;
    }
}
