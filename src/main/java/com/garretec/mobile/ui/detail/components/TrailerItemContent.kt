/*
 * Renders one trailer card per LazyRow index from constructor data; the two MutableState holders
 * are shared by every index this instance renders, so one card's thumbnail failure can turn
 * thumbnails off for all.
 */
package com.garretec.mobile.ui.detail.components

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.garretec.mobile.ui.detail.models.DetailUiState
import com.garretec.tv.data.model.TrailerInfo

/** LazyRow 트레일러 item content. */
class TrailerItemContent(
    private val items: List<TrailerInfo>,
    private val uiState: DetailUiState,
    private val onTrailerClick: (List<TrailerInfo>, TrailerInfo) -> Unit,
    private val filteredTrailers: List<TrailerInfo>,
    private val youtubeThumbnailUnavailable: MutableState<Boolean>,
    private val youtubeFailureCount: MutableState<Int>
) {

  @Composable
  operator fun invoke(scope: LazyItemScope, index: Int) {
    // The index must lie within items, or this throws IndexOutOfBoundsException.
    val trailer = items[index]
    // Remembered on its three inputs, so the card gets the same callback object across
    // recompositions while they are unchanged.
    val onClick = remember(onTrailerClick, filteredTrailers, trailer) {
      TrailerClickCallback(onTrailerClick, filteredTrailers, trailer)
    }
    TrailerCard(
        info = trailer,
        backdropPath = uiState.backdropPath,
        logoUrl = uiState.logoUrl,
        onClick = onClick,
        thumbnailEnabled = !youtubeThumbnailUnavailable.value,
        onThumbnailFailure = remember(youtubeThumbnailUnavailable, youtubeFailureCount) {
          // Also remembered on the state holders, so each card keeps one failure handler writing
          // to the shared flag and count.
          TrailerThumbFailureHandler(youtubeThumbnailUnavailable, youtubeFailureCount)
        }
    )
  }
}
