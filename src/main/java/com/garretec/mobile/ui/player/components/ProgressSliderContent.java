/*
 * Stores every argument of StrengthControlKt.StrengthControl and makes that call again with
 * identical inputs whenever the Composer runs this lambda. Apart from how the fields are read, the
 * body matches PlaybackSliderContent: the same eight values are passed in the same order with the
 * same flag constant. A change to StrengthControl's parameters has to be applied to both classes.
 */
package com.garretec.mobile.ui.player.components;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Restartable composable lambda that calls {@link StrengthControlKt#StrengthControl} again
 * with the captured arguments.
 */
public final class ProgressSliderContent implements Function2 {

    /**
     * The three booleans and the float are passed to StrengthControl by position, so their order
     * here and in the call must stay aligned.
     */
    public final boolean isPlaying;
    public final boolean isBuffering;
    public final float progress;
    public final boolean isScrubbing;
    public final Function0 onSeekStart;
    public final Function0 onSeekEnd;
    public final Function1 onSeek;
    public final Function0 onDismiss;

    public ProgressSliderContent(boolean isPlaying, boolean isBuffering, float progress, boolean isScrubbing, Function0 onSeekStart, Function0 onSeekEnd, Function1 onSeek, Function0 onDismiss, int changed) {
        this.isPlaying = isPlaying;
        this.isBuffering = isBuffering;
        this.progress = progress;
        this.isScrubbing = isScrubbing;
        this.onSeekStart = onSeekStart;
        this.onSeekEnd = onSeekEnd;
        this.onSeek = onSeek;
        this.onDismiss = onDismiss;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        Composer composer = (Composer) p1;
        ((Integer) p2).getClass();
        // The flags come from b0.L0_2.a applied to the constant 24577, not from p2, which the cast
        // above only checks for null and Integer type.
        int flags = b0.L0_2.a(24577);
        Function1 onSeek = ProgressSliderContent.this.onSeek;
        Function0 onDismiss = ProgressSliderContent.this.onDismiss;
        // onSeekStart, onSeekEnd and onDismiss all have type Function0, so a swapped argument here
        // would compile and call the wrong callback.
        StrengthControlKt.StrengthControl(ProgressSliderContent.this.isPlaying, ProgressSliderContent.this.isBuffering, ProgressSliderContent.this.progress, ProgressSliderContent.this.isScrubbing, ProgressSliderContent.this.onSeekStart, ProgressSliderContent.this.onSeekEnd, onSeek, onDismiss, composer, flags);
        return O5.F_2.a;
    }
}
