package com.garretec.mobile.ui.detail

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.garretec.mobile.ui.detail.models.DetailUiState

/**
 * Wraps DetailStateContent in FillColumn; uiState and content are captured when the item is
 * created.
 */
class DetailStateItem(
    private val uiState: DetailUiState,
    private val content: (Int, String?) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        FillColumn {
            // A similar title opens by its TMDB id; one without an id does nothing.
            SimilarTitlesSection(uiState) { item, _ -> item.tmdbId?.let { content(it, item.mediaType) } }
        }
    }
}
