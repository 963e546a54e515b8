/*
 * Draws the similar-titles row from the detail state's similar load status and recommendation
 * list. Each item click is forwarded to the caller with the tag "similar", so one handler can tell
 * which row the click came from. A spacer follows the row only when something is drawn, so hidden
 * states leave no gap in the column.
 */
package com.garretec.mobile.ui.detail

import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.garretec.mobile.ui.detail.components.DetailSpacing
import com.garretec.mobile.ui.detail.components.SimilarItems
import com.garretec.mobile.ui.detail.components.SimilarPlaceholder
import com.garretec.mobile.ui.detail.models.DetailUiState
import com.garretec.tv.data.model.UnifiedMediaItem
import app.media.LoadStatus

/**
 * Similar titles row section.
 *
 * Shows a placeholder while loading and the row once loaded; nothing when idle or empty.
 */
@Composable
internal fun ColumnScope.SimilarTitlesSection(
    state: DetailUiState,
    onItemClick: (UnifiedMediaItem, String) -> Unit,
) {
    when (state.similarLoadingState) {
        LoadStatus.NotStarted -> {}
        LoadStatus.Loading -> {
            SimilarPlaceholder()
            Spacer(modifier = Modifier.height(DetailSpacing.Section.dp))
        }
        LoadStatus.Success -> {
            // A successful load with an empty list draws neither the row nor its spacer. For
            // example, Success with zero recommendations looks the same as NotStarted.
            if (state.similarRecommendations.isNotEmpty()) {
                SimilarItems(
                    items = state.similarRecommendations,
                    onItemClick = { item -> onItemClick(item, "similar") },
                )
                Spacer(modifier = Modifier.height(DetailSpacing.Section.dp))
            }
        }
        // A failed load shows nothing, as an empty one.
        LoadStatus.Failed -> {}
    }
}
