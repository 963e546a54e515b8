/*
 * Stores every argument of SessionComponentsKt.TrackSelectionSheet and repeats the call with the
 * same values each time the Composer runs this lambda. The visibility flag, state, both callbacks
 * and the modifier are passed in the order they were captured, followed by the composer and fixed
 * flags.
 */
package com.garretec.mobile.ui.player.components;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import episode.AudioTrackState;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Restartable composable lambda that calls {@link SessionComponentsKt#TrackSelectionSheet} again
 * with the captured arguments.
 */
public final class TrackSelectorContent implements Function2 {

    /**
     * These five fields match TrackSelectionSheet's parameters in order, so a change to that
     * signature needs the fields, the constructor and invoke to change together.
     */
    public final boolean visible;
    public final AudioTrackState state;
    public final Function0 onDismiss;
    public final Function1 onSelect;
    public final Modifier modifier;

    public TrackSelectorContent(boolean visible, AudioTrackState state, Function0 onDismiss, Function1 onSelect, Modifier modifier, int changed) {
        this.visible = visible;
        this.state = state;
        this.onDismiss = onDismiss;
        this.onSelect = onSelect;
        this.modifier = modifier;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        Composer p0 = (Composer) p1;
        ((Integer) p2).getClass();
        // The flags come from b0.L0_2.a applied to the constant 1, not from the Integer in p2.
        int flags = b0.L0_2.a(1);
        Modifier modifier = TrackSelectorContent.this.modifier;
        // Here the modifier is always the one captured at construction, even if the surrounding
        // caller passed a different one later.
        SessionComponentsKt.TrackSelectionSheet(TrackSelectorContent.this.visible, TrackSelectorContent.this.state, TrackSelectorContent.this.onDismiss, TrackSelectorContent.this.onSelect, modifier, p0, flags);
        return O5.F_2.a;
    }
}
