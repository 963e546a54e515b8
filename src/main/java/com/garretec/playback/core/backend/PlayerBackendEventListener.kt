/*
 * Callbacks a backend fires as playback changes: play state, video size, the end of a stream and a
 * new native player object. ExoEngine sends the first three from its Media3 player listener.
 */
package com.garretec.playback.core.backend

import com.garretec.playback.core.mediastream.MediaStream
import com.garretec.playback.core.model.PlayState

/** Receives the events of a [PlayerBackend]. */
interface PlayerBackendEventListener {
    fun onPlayStateChange(state: PlayState)

    fun onVideoSizeChanged(width: Int, height: Int)

    /** The stream played to its end. */
    fun onMediaStreamEnd(mediaStream: MediaStream)

    /** The engine's own player object changed (e.g. ExoPlayer to the mpv player); null when none. */
    fun onUnderlyingPlayerChanged(player: Any?)
}
