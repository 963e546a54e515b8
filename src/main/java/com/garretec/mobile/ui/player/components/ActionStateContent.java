/*
 * Holds one AudioTrackInfo and one retry callback, so that SessionComponentsKt.ItemHeader can be
 * called again with the same two inputs each time the Composer runs this lambda.
 */
package com.garretec.mobile.ui.player.components;

import androidx.compose.runtime.Composer;

import episode.AudioTrackInfo;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Restartable composable lambda that calls {@link SessionComponentsKt#ItemHeader} again
 * with the captured arguments.
 */
public final class ActionStateContent implements Function2 {

    public final AudioTrackInfo state;
    public final Function0 onRetry;

    public ActionStateContent(AudioTrackInfo state, Function0 onRetry, int changed) {
        this.state = state;
        this.onRetry = onRetry;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        Composer composer = (Composer) p1;
        ((Integer) p2).getClass();
        // The flags come from b0.L0_2.a applied to the constant 1, not from p2. The cast of p2
        // above only checks it and throws if it is null or not an Integer.
        int flags = b0.L0_2.a(1);
        AudioTrackInfo state = ActionStateContent.this.state;
        Function0 onRetry = ActionStateContent.this.onRetry;
        SessionComponentsKt.ItemHeader(state, onRetry, composer, flags);
        return O5.F_2.a;
    }
}
