/*
 * Compose restart lambda that, when invoked with a Composer, calls PlaybackStatusOverlay again
 * with the controller, both callbacks and the modifier captured at construction.
 */
package com.garretec.mobile.ui.player;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

// Restart lambda that recomposes the playback status overlay.
public final class ControlsComposable implements Function2 {
    public final TrailerPlayback controller;
    public final Function0 onControllerVisibilityChanged;
    public final Function0 onClose;
    public final Modifier modifier;

    /**
     * The four references are kept for repeated recompositions; only invoke's first argument, the
     * Composer, differs between calls.
     */
    public ControlsComposable(TrailerPlayback controller, Function0 onControllerVisibilityChanged, Function0 onClose,
            Modifier modifier, int changed) {
        this.controller = controller;
        this.onControllerVisibilityChanged = onControllerVisibilityChanged;
        this.onClose = onClose;
        this.modifier = modifier;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        Composer composer = (Composer) object;
        // Flags are derived from the constant 3073 through updateChangedFlags, so each
        // recomposition passes the same flag pattern.
        int flags = RecomposeScopeImplKt.updateChangedFlags(3073);
        TrailerComposablesKtKt.PlaybackStatusOverlay(this.controller, this.onControllerVisibilityChanged, this.onClose,
                this.modifier, composer, flags);
        return Unit.INSTANCE;
    }
}
