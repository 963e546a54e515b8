/*
 * Uses one atomic update, so if another writer changes the state concurrently, its other fields
 * are kept.
 */
package com.garretec.mobile.ui.detail

import app.media.LoadStatus
import kotlinx.coroutines.flow.update

/** 获取集数失败：将 episodesLoadingState 置为 Failed */
internal class ClearEpisodesFailed(
    private val model: DetailViewModel
) {
    suspend operator fun invoke() {
        model._uiState.update { state ->
            state.copy(
                episodesLoadingState = LoadStatus.Failed
            )
        }
    }
}
