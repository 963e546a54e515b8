/*
 * Compose restart lambda that, given a Composer, runs PlaybackProgressSlider again with the
 * controller, enabled flag, release and value callbacks and modifier it captured.
 */
package com.garretec.mobile.ui.player;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

// Restart lambda that recomposes the playback progress slider.
public final class PlayerOverlayComposable implements Function2 {
    public final TrailerPlayback controller;
    public final boolean enabled;
    public final Function0 onSliderReleased;
    public final Function1 onValueChange;
    public final Modifier modifier;
    /**
     * Change flags of the original call, stored so every restart builds on them.
     */
    public final int changed;

    public PlayerOverlayComposable(TrailerPlayback controller, boolean enabled, Function0 onSliderReleased,
            Function1 onValueChange, Modifier modifier, int changed) {
        this.controller = controller;
        this.enabled = enabled;
        this.onSliderReleased = onSliderReleased;
        this.onValueChange = onValueChange;
        this.modifier = modifier;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        Composer composer = (Composer) object;
        // Setting bit 0 with the OR forces the recomposition. For example, changed 2 becomes 3
        // before it passes through updateChangedFlags.
        int flags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
        TrailerComposablesKtKt.PlaybackProgressSlider(this.controller, enabled, this.onSliderReleased,
                onValueChange, modifier, composer, flags);
        return Unit.INSTANCE;
    }
}
