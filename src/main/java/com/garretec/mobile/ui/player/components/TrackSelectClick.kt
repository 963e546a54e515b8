/*
 * A click handler that passes its captured track to the selection callback.
 */
package com.garretec.mobile.ui.player.components

import episode.AudioTrackInfo

internal class TrackSelectClick(
    private val onTrackSelected: (AudioTrackInfo) -> Unit,
    private val track: AudioTrackInfo,
) : Function0<Unit> {
    override fun invoke(): Unit = onTrackSelected(track)
}
