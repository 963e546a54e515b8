/*
 * Models the episode panel as idle, loading, failed with a message, or ready with its episodes,
 * seasons and current selection.
 */
package com.garretec.mobile.ui.player.models

sealed class EpisodePanelState {
    data object Idle : EpisodePanelState()
    data object Loading : EpisodePanelState()
    /**
     * currentSeason is nullable, and isSwitching is false unless the caller sets it.
     */
    data class Ready(
        val episodes: List<EpisodeItem>,
        val currentEpisodeId: String,
        val availableSeasons: List<Int>,
        val currentSeason: Int?,
        val isSwitching: Boolean = false
    ) : EpisodePanelState()
    data class Error(val message: String) : EpisodePanelState()
}
