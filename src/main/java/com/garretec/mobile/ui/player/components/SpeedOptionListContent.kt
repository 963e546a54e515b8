/*
 * Fills a lazy list with one speed row for each entry of a ready state.
 */
package com.garretec.mobile.ui.player.components

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import episode.VideoQualityState

// Lists the entries of a ready state inside the LazyColumn
internal fun LazyListScope.SpeedOptionListContent(
    speedState: VideoQualityState,
    onSpeedSelected: (Float) -> Unit
) {
    // The cast throws if the state is not Ready, so callers must call this only once the state is
    // Ready.
    val speeds = (speedState as VideoQualityState.Ready).qualities
    
    items(speeds) { speed ->
        SpeedOptionItemRow(
            speed = speed,
            onSpeedSelected = onSpeedSelected
        )
    }
}
