/*
 * Collapses the player's detailed PlaybackState2 into the fewer states the screen draws, carrying
 * the error details only in the error case.
 */
package com.garretec.mobile.ui.player

/** What the player screen shows: the playback state as the controls and the error panel read it. */
sealed class MobilePlayerUiState {
    data object IDLE : MobilePlayerUiState()
    data object BUFFERING : MobilePlayerUiState()
    data object PLAYING : MobilePlayerUiState()
    data object PAUSED : MobilePlayerUiState()
    data object ENDED : MobilePlayerUiState()
    data class ERROR(val error: PlayerError) : MobilePlayerUiState()

    companion object {
        /**
         * The when has no else, so a new PlaybackState2 case stops compilation until it is mapped
         * here; Authorizing shows as IDLE and Seeking as BUFFERING.
         */
        fun of(state: PlaybackState2): MobilePlayerUiState = when (state) {
            PlaybackState2.Initial, PlaybackState2.Authorizing -> IDLE
            PlaybackState2.Buffering, PlaybackState2.Seeking -> BUFFERING
            PlaybackState2.Playing -> PLAYING
            PlaybackState2.Paused -> PAUSED
            PlaybackState2.Completed -> ENDED
            is PlaybackState2.Error -> ERROR(state.errorInfo)
        }
    }
}
