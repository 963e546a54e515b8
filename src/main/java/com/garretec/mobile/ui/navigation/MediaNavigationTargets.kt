/*
 * Turns media items into navigation targets. Every item variant maps to a detail target, with a
 * source id added where one applies. Only series items map to a series target, and Plex series map
 * to null.
 */
package com.garretec.mobile.ui.navigation

import com.garretec.tv.data.database.entity.SourceType
import com.garretec.tv.data.model.UnifiedMediaItem

/**
 * Builds the detail navigation target for this item.
 */
fun UnifiedMediaItem.toMediaNavigationTarget(): DetailNavigationTarget {
    return when (this) {
        is UnifiedMediaItem.LocalItem -> DetailNavigationTarget(
            itemId = filePath,
            embySourceId = sourceId
        )

        is UnifiedMediaItem.WebDavItem -> DetailNavigationTarget(
            itemId = filePath,
            embySourceId = sourceId
        )

        is UnifiedMediaItem.RemoteItem -> {
            val normalizedSourceId = sourceId
            if (!normalizedSourceId.isNullOrBlank()) {
                val filePath = if (id.startsWith("emby://")) id
                else "emby://$normalizedSourceId/$id"
                DetailNavigationTarget(
                    itemId = filePath,
                    embySourceId = normalizedSourceId
                )
            } else {
                DetailNavigationTarget(
                    itemId = id
                )
            }
        }

        is UnifiedMediaItem.SeriesItem -> DetailNavigationTarget(
            itemId = representativePath ?: id
        )

        is UnifiedMediaItem.MetaOnlyItem -> DetailNavigationTarget(
            itemId = id,
            embySourceId = null,
            isMetaOnly = true
        )
    }
}

/**
 * Series detail navigation target; null for non-series items and Plex series.
 * The Emby source id is only carried for Emby series.
 */
fun UnifiedMediaItem.toSeriesNavigationTarget(): SeriesNavigationTarget? {
    val item = this as? UnifiedMediaItem.SeriesItem ?: return null
    val sourceType = item.sourceEntity?.sourceType

    if (sourceType == SourceType.PLEX || item.representativePath?.startsWith("plex://") == true) {
        return null
    }

    val providerSpecificSourceId = when (sourceType) {
        SourceType.EMBY -> item.sourceId
        else -> if (item.representativePath?.startsWith("emby://") == true) {
            item.sourceId
        } else {
            null
        }
    }

    return SeriesNavigationTarget(
        seriesKey = item.seriesKey,
        embySourceId = providerSpecificSourceId
    )
}
