/*
 * Sets the detail UI state's cast loading status to Loading, leaving every other field unchanged.
 */
package com.garretec.mobile.ui.detail

import kotlinx.coroutines.flow.update
import app.media.LoadStatus

internal class CastLoadingState(private val viewModel: DetailViewModel) {
    suspend fun run() {
        viewModel._uiState.update { it.copy(castLoadingState = LoadStatus.Loading) }
    }
}
