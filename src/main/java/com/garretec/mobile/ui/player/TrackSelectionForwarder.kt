/*
 * Turns PlayerViewModel.selectAudioTrack into a plain callback taking an audio track.
 */
package com.garretec.mobile.ui.player

internal class TrackSelectionForwarder(private val vm: PlayerViewModel) : (episode.AudioTrackInfo) -> Unit {
    override fun invoke(track: episode.AudioTrackInfo) { vm.selectAudioTrack(track) }
}
