/*
 * Emits one TrailerItem per trailer into a lazy list, marking the item equal to the state's
 * selected trailer and passing the same playing and hover state holders to every item.
 */
package com.garretec.mobile.ui.detail.components

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.MutableState
import com.garretec.mobile.ui.detail.models.DetailUiState
import com.garretec.tv.data.model.TrailerInfo

// Extension for LazyListScope.items with trailer list
private fun LazyListScope.LazyRowContent(
    items: List<TrailerInfo>,
    uiState: DetailUiState,
    onItemClick: (TrailerInfo, Int) -> Unit,
    playingState: MutableState<Boolean>,
    hoverState: MutableState<Boolean>
) {
    // The click callback reports both the trailer and its list position, and selection uses
    // equality, so equal duplicate trailers would all show as selected.
    itemsIndexed(items) { index, item ->
        TrailerItem(
            trailer = item,
            isSelected = (item == uiState.selectedTrailer),
            onClick = { onItemClick(item, index) },
            isPlaying = playingState,
            isHovered = hoverState
        )
    }
}
