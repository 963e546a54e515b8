package com.garretec.mobile.ui.home

import com.garretec.tv.data.model.UnifiedMediaItem
import com.garretec.tv.util.MediaItemMapper

internal class FirstEpisodeLookup(
    private val item: UnifiedMediaItem,
    private val viewModel: HomeViewModel,
) {
    // Items that are not series come back unchanged; a series resolves to its first stored episode.
    suspend fun lookup(): UnifiedMediaItem? {
        if (item !is UnifiedMediaItem.SeriesItem) return item
        // Series lookup keys on seriesName, else title, and sourceId, else "local"; null when
        // nothing is stored.
        return viewModel.mediaDao
            .getFirstEpisode(item.seriesName ?: item.title, item.sourceId ?: "local")
            ?.let { MediaItemMapper.toUnifiedMediaItem(it) }
    }
}
