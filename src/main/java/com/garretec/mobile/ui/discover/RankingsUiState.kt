/*
 * States of one ranking load; Success also says whether its sections came from the cache, and
 * Error's message may be null.
 */
package com.garretec.mobile.ui.discover

import com.garretec.mobile.ui.discover.models.RankingSection

/** One step of a ranking load as GetRankingSectionsUseCase emits it. */
sealed class RankingsUiState {
    object Loading : RankingsUiState()

    data class Success(val data: List<RankingSection>, val isFromCache: Boolean) : RankingsUiState()

    data class Error(val message: String?) : RankingsUiState()

    object Empty : RankingsUiState()
}
