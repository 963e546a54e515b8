/*
 * Declares a final class with no members, so it holds no state and provides no behavior.
 */
package com.garretec.playback.media3.exoplayer;

public final class ExoPlayerUtils {
}
