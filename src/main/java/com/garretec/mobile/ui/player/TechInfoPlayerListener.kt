package com.garretec.mobile.ui.player

import androidx.compose.runtime.MutableState
import androidx.media3.common.Player
import androidx.media3.common.Tracks
import com.garretec.mobile.domain.mediabadge.MediaTechInfo

/**
 * Refreshes the playback tech info whenever the player's tracks change.
 */
class TechInfoPlayerListener(
    private val info: MutableState<MediaTechInfo?>,
) : Player.Listener {
    override fun onTracksChanged(tracks: Tracks) {
        // Rebuilds the info from the full new track set; if there are no groups, the info becomes
        // null.
        info.value = mediaTechInfoFromTracks(tracks)
    }
}
