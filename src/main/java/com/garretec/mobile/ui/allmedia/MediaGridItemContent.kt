package com.garretec.mobile.ui.allmedia

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.garretec.mobile.ui.components.poster.PosterDisplayState
import com.garretec.mobile.ui.navigation.detailNavigationTarget
import com.garretec.mobile.ui.navigation.seriesNavigationTarget
import com.garretec.tv.data.model.UnifiedMediaItem
import app.ui.mediasearch.MediaCard

/**
 * Grid cell for one media item; the navigation target is resolved when clicked, not during
 * composition.
 */
@Composable
internal fun LazyGridItemScope.MediaGridItemContent(
    item: UnifiedMediaItem,
    onNavigateToSeries: (seriesId: String, title: String) -> Unit,
    onNavigateToDetail: (videoUrl: String, title: String) -> Unit,
    displayMode: State<PosterDisplayState>,
) {
    // Reading the State here recomposes the card when the display mode changes.
    val isCompact = displayMode.value.isCompact
    // A series target takes precedence; otherwise the detail target supplies the id and title.
    val onCardClick: () -> Unit = {
        val seriesNav = seriesNavigationTarget(item)
        if (seriesNav != null) {
            onNavigateToSeries(seriesNav.id, seriesNav.title)
        } else {
            val navTarget = detailNavigationTarget(item)
            onNavigateToDetail(navTarget.id, navTarget.title)
        }
    }
    MediaCard(
        item = item,
        onClick = onCardClick,
        isCompact = isCompact,
    )
}
