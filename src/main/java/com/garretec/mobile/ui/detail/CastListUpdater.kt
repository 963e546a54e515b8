/*
 * Writes a given cast list into the detail view model's UI state and marks cast loading Success,
 * or NotStarted when the list is empty.
 */
package com.garretec.mobile.ui.detail

import kotlinx.coroutines.flow.update
import app.media.CastMember
import app.media.LoadStatus

internal class CastListUpdater(
    private val viewModel: DetailViewModel,
    private val castList: List<CastMember>
) {
    suspend fun run() {
        viewModel._uiState.update {
            it.copy(
                cast = castList,
                castLoadingState = if (castList.isNotEmpty()) LoadStatus.Success else LoadStatus.NotStarted
            )
        }
    }
}
