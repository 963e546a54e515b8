package com.garretec.mobile.ui.player.engine

import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.Tracks
import timber.log.Timber

/**
 * Waits for the first non-empty track list of [mediaId] and then re-applies the track handoff
 * once. Detaches itself on a player error or when another media item is current.
 */
class RestoreListener(
    private val player: Player,
    private val mediaId: String,
    private val backend: EngineSwitchBackend,
    private val handoff: TrackHandoff,
) : Player.Listener {
    /**
     * Any error detaches the listener without restoring tracks.
     */
    override fun onPlayerError(error: PlaybackException) {
        backend.removeRestoreListener()
    }

    /**
     * The media check runs before the empty check, so a stale listener detaches even on an empty
     * update.
     */
    override fun onTracksChanged(tracks: Tracks) {
        if (player.currentMediaItem?.mediaId != mediaId) {
            backend.removeRestoreListener() // media item changed
            return
        }
        // Empty track lists keep the listener waiting for a later update.
        if (tracks.groups.isEmpty()) return
        // It is detached before the handoff is applied, so later track updates do not apply it
        // again.
        backend.removeRestoreListener() // one-shot
        val restore = handoff.apply(player)
        Timber.tag("EngineSwitch")
        Timber.i(
            "[EngineSwitch] event=RESTORE restore=%s", restore,
        )
    }
}
