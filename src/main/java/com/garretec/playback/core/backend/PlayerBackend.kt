/*
 * The player UI drives any engine through this contract. It loads a queue item, controls playback,
 * polls status and receives events through one listener. ExoEngine reads the stream to play from
 * the item with toMediaStream. lastErrorMessage defaults to null, so a backend reports nothing
 * unless it overrides it.
 */
package com.garretec.playback.core.backend

import com.garretec.playback.core.model.PlaybackStatus
import com.garretec.playback.core.queue.QueueElement
import kotlin.time.Duration

/** A player engine as the player UI drives it: loads queue items and reports to one listener. */
interface PlayerBackend {
    val engine: Engine

    /** The engine's own player object (a Media3 Player for both engines), or null before one exists. */
    val nativePlayer: Any?

    /** The URL of the stream being played, or null. */
    val source: String?

    val status: PlaybackStatus

    /** Whether this backend can apply [selection]. */
    fun supports(selection: EngineSelection): Boolean

    fun setListener(listener: PlayerBackendEventListener?)

    /** Plays the stream attached to [item] from its start. */
    fun load(item: QueueElement)

    fun play()

    fun pause()

    fun stop()

    fun seekTo(position: Duration)

    fun setSpeed(speed: Float)

    fun setMuted(muted: Boolean)

    fun release()

    /** A message for a failure that retrying will not fix, or null. */
    fun lastErrorMessage(): String? = null
}
