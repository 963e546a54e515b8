/*
 * Defines the fixed set of states that playback can be in.
 */
package com.garretec.mobile.ui.player

enum class PlaybackState {
    Loading,
    Ready,
    Playing,
    Paused,
    Ended,
    Blocked,
    Error
}
