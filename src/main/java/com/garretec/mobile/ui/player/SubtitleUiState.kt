/*
 * Models the subtitle panel as a sealed set of states: idle, searching, a result list,
 * downloading, an active subtitle or an error.
 */
package com.garretec.mobile.ui.player

import com.garretec.tv.data.subtitle.SearchProgress
import com.garretec.tv.data.subtitle.SubtitleCandidate

sealed class SubtitleUiState {
    data object Idle : SubtitleUiState()
    data class Searching(val progress: SearchProgress? = null) : SubtitleUiState()
    data class SearchResult(
        val candidates: List<SubtitleCandidate>,
        val selectedId: String? = null,
    ) : SubtitleUiState()
    /**
     * Downloading, Active and Error carry a candidate list as SearchResult does, and it defaults
     * to empty when none is passed.
     */
    data class Downloading(
        val fileName: String,
        val candidates: List<SubtitleCandidate> = emptyList(),
    ) : SubtitleUiState()
    data class Active(
        val fileName: String,
        val candidates: List<SubtitleCandidate> = emptyList(),
        val selectedId: String? = null,
    ) : SubtitleUiState()
    data class Error(
        val message: String,
        val candidates: List<SubtitleCandidate> = emptyList(),
    ) : SubtitleUiState()
}
