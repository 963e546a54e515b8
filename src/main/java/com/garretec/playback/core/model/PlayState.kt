/*
 * The states a backend reports; ExoEngine sends ERROR only from a player error.
 */
package com.garretec.playback.core.model

/** The play state a backend reports to its listener. */
enum class PlayState {
    PLAYING,
    PAUSED,
    STOPPED,
    ERROR,
}
