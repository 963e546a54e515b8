/*
 * Sets enableAutoPlayAfterEpisodesLoad to true in the view model's UI state and leaves every other
 * field as it was.
 */
package com.garretec.mobile.ui.detail

import kotlinx.coroutines.flow.update

internal class ClearEpisodeLoadFlags(
    private val model: DetailViewModel
) {
    suspend operator fun invoke() {
        model._uiState.update { state ->
            state.copy(
                enableAutoPlayAfterEpisodesLoad = true
            )
        }
    }
}
