package com.garretec.mobile.ui.detail

import kotlinx.coroutines.flow.update
import app.media.CastMember
import com.garretec.mobile.ui.detail.models.LoadState

internal class CastListUpdater(
    private val viewModel: DetailViewModel,
    private val castList: List<CastMember>
) {
    suspend fun run() {
        // Always replaces the cast, but an empty list reports NotStarted instead of Success.
        viewModel._uiState.update {
            it.copy(
                cast = castList,
                castLoadState = if (castList.isNotEmpty()) LoadState.Success else LoadState.NotStarted
            )
        }
    }
}
