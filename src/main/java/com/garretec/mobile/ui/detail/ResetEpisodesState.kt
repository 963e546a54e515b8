/*
 * Prepares for a fresh episode fetch by moving the stage back to INITIAL, dropping any earlier
 * error and raising the loading flag, all in one atomic update.
 */
package com.garretec.mobile.ui.detail

import app.media.LoadStage
import kotlinx.coroutines.flow.update

/** 重置剧集加载状态并标记为加载中 */
internal class ResetEpisodesState(
    private val model: DetailViewModel
) {
    suspend operator fun invoke() {
        model._uiState.update { state ->
            state.copy(
                episodesLoadStage = LoadStage.INITIAL,
                episodesLoadError = null,
                isLoadingEpisodes = true
            )
        }
    }
}
