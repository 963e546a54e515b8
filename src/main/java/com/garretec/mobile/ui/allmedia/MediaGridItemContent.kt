/*
 * Shows one UnifiedMediaItem as a MediaCard inside a lazy grid cell and routes its click. The
 * series callback is used when the item yields a series target; otherwise the detail callback gets
 * the item's media target. In compact display mode the card receives visible = false.
 */
package com.garretec.mobile.ui.allmedia

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.garretec.mobile.ui.components.poster.PosterDisplayState
import com.garretec.mobile.ui.navigation.toMediaNavigationTarget
import com.garretec.mobile.ui.navigation.toSeriesNavigationTarget
import com.garretec.tv.data.model.UnifiedMediaItem
import app.ui.mediasearch.MediaCard

@Composable
internal fun LazyGridItemScope.MediaGridItemContent(
    item: UnifiedMediaItem,
    onNavigateToSeries: (seriesKey: String, embySourceId: String?) -> Unit,
    onNavigateToDetail: (itemId: String, embySourceId: String?) -> Unit,
    displayMode: State<PosterDisplayState>,
) {
    // Reading displayMode.value here makes each card recompose when the display mode changes.
    val isCompact = displayMode.value.isCompact
    // A series target takes precedence; otherwise the detail target supplies the id and source id.
    val onCardClick: () -> Unit = {
        val seriesNav = item.toSeriesNavigationTarget()
        if (seriesNav != null) {
            onNavigateToSeries(seriesNav.seriesKey, seriesNav.embySourceId)
        } else {
            // Both targets are resolved inside the click lambda, so they are computed only when
            // the card is clicked, not on every composition.
            val navTarget = item.toMediaNavigationTarget()
            onNavigateToDetail(navTarget.itemId, navTarget.embySourceId)
        }
    }
    MediaCard(
        item = item,
        onClick = onCardClick,
        visible = !isCompact,
    )
}
