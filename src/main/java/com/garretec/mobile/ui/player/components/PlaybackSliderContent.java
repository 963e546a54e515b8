/*
 * Captures every argument of StrengthControlKt.StrengthControl, so the same call can be made again
 * whenever the Composer runs this lambda. The four state values and the four callbacks are passed
 * in the order they were captured.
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
public final class PlaybackSliderContent implements Function2 {
  // Playback state values.
  public final boolean isPlaying;
  public final boolean isBuffering;
  public final float progress;
  public final boolean isScrubbing;
  // Callbacks.
  public final Function0 onSeekStart;
  public final Function0 onSeekEnd;
  public final Function1 onSeek;
  public final Function0 onDismiss;

  /**
   * The parameter order here must match StrengthControl's own order, because the four booleans and
   * floats are passed by position, and the three Function0 values share one type.
   */
  public PlaybackSliderContent(boolean isPlaying, boolean isBuffering, float progress, boolean isScrubbing, Function0 onSeekStart, Function0 onSeekEnd, Function1 onSeek, Function0 onDismiss, int changed) {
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
    // The flags come from b0.L0_2.a applied to the constant 24577, not from p2. The same constant
    // appears in ProgressSliderContent.
    int flags = b0.L0_2.a(24577);
    Function1 onSeek = this.onSeek;
    Function0 onDismiss = this.onDismiss;
    // The arguments go in as isPlaying, isBuffering, progress, isScrubbing, then onSeekStart,
    // onSeekEnd, onSeek and onDismiss; swapping two Function0 values would still compile.
    StrengthControlKt.StrengthControl(this.isPlaying, isBuffering, this.progress, isScrubbing, onSeekStart, onSeekEnd, onSeek, onDismiss, composer, flags);
    return O5.F_2.a;
  }
}
