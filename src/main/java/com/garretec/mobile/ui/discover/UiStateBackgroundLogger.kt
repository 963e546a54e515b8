/*
 * Writes one info log of the Discover page state read from uiState: the phase class name, the
 * selected source, the source count, the AI-mode flag, and the ranking, default and search list
 * sizes.
 */
package com.garretec.mobile.ui.discover

import androidx.compose.runtime.State
import timber.log.Timber

/**
 * 记录发现页背景当前阶段、所选光源及各列表数量的日志。
 *
 * 纯日志，不持有其它状态。
 */
class UiStateBackgroundLogger(
    private val uiState: State<DiscoverUiState>,
) {
    fun log() {
        // getOrNull returns null for an out-of-range index, including any index into an empty
        // list; both source fields then log as "none".
        val source = uiState.value.availableSources.getOrNull(uiState.value.selectedSourceIndex)
        val logger = Timber.Forest
        logger.tag("Discover")
        logger.i(
            "[DiscoverBackground] iOS light-source background active phase=%s sourceIndex=%d sourceId=%s sourceKind=%s sourceCount=%d isAiMode=%s rankingSections=%d defaultCount=%d searchCount=%d",
            uiState.value.pagePhase::class.java.simpleName,
            uiState.value.selectedSourceIndex,
            source?.id ?: "none",
            source?.kind ?: "none",
            uiState.value.availableSources.size,
            uiState.value.isAiMode,
            uiState.value.rankingSections.size,
            uiState.value.defaultContent.size,
            uiState.value.searchResults.size,
        )
    }
}
