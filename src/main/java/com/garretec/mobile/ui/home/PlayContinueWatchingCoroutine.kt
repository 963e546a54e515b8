/*
 * Works out what to play for a continue-watching entry and hands player navigation parameters to
 * the caller. FirstEpisodeLookup runs on the IO dispatcher and may return a different item. A
 * path, a source type string and a title are then derived from the chosen item and the entry, and
 * onNavigateToPlayer receives them once at the end.
 */
package com.garretec.mobile.ui.home

import com.garretec.mobile.domain.playback.ContinueWatchingItem
import com.garretec.mobile.ui.navigation.PlayerNavigationParams
import com.garretec.tv.data.model.UnifiedMediaItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Must be called from a coroutine; if the lookup throws, the exception propagates and
 * onNavigateToPlayer is not called.
 */
suspend fun PlayContinueWatchingCoroutine(viewModel: HomeViewModel, continueItem: ContinueWatchingItem, onNavigateToPlayer: (PlayerNavigationParams) -> Unit) {
    // Look up the item to play on the IO dispatcher, falling back to the continue-watching item
    val targetItem = withContext(Dispatchers.IO) {
        // Stream path and source come from the returned item, while title, artwork and episode
        // fields always come from continueItem.
        FirstEpisodeLookup(continueItem.mediaItem, viewModel)
    } ?: continueItem.mediaItem

    // Get file path
    val filePath = when (targetItem) {
        is UnifiedMediaItem.LocalItem -> targetItem.filePath
        is UnifiedMediaItem.WebDavItem -> targetItem.filePath
        is UnifiedMediaItem.MetaOnlyItem -> targetItem.id
        is UnifiedMediaItem.RemoteItem -> targetItem.id
        is UnifiedMediaItem.SeriesItem -> targetItem.id
    }
    // path differs from filePath only when filePath is null, where a SeriesItem then tries
    // representativePath before id. path feeds only resolveSource, while the player gets filePath
    // as streamUrl.
    val path = filePath ?: when (targetItem) {
        is UnifiedMediaItem.LocalItem -> targetItem.filePath
        is UnifiedMediaItem.WebDavItem -> targetItem.filePath
        is UnifiedMediaItem.MetaOnlyItem -> targetItem.id
        is UnifiedMediaItem.RemoteItem -> targetItem.id
        is UnifiedMediaItem.SeriesItem -> targetItem.representativePath ?: targetItem.id
    }

    // Determine source type using sourceEntity if available, or source
    val sourceId = when (targetItem) {
        is UnifiedMediaItem.LocalItem -> targetItem.sourceEntity?.sourceType?.name ?: run {
            // Without a sourceEntity, the free-text source is matched case-insensitively, so
            // "BaiduPan" gives "BAIDUPAN". An unknown or null source gives a null sourceId. This
            // string only feeds resolveSource; the params take targetItem.sourceId instead.
            when (targetItem.source?.lowercase()) {
                "webdav" -> "WEBDAV"
                "smb" -> "SMB"
                "baidu", "baidupan" -> "BAIDUPAN"
                "guangya", "guangyapan" -> "GUANGYAPAN"
                "emby" -> "EMBY"
                "local" -> "LOCAL"
                else -> null
            }
        }
        is UnifiedMediaItem.WebDavItem -> "WEBDAV"
        is UnifiedMediaItem.RemoteItem -> "EMBY"
        is UnifiedMediaItem.SeriesItem -> targetItem.sourceEntity?.sourceType?.name
        is UnifiedMediaItem.MetaOnlyItem -> "LOCAL"
    }

    // Resolve the source type passed to the player
    val finalSourceType = PlayerNavigationParams.resolveSource(
        streamUrl = path, 
        sourceId = sourceId
    )

    // Episode title for series, media title otherwise
    val epTitle = if (continueItem.seasonNumber != null && continueItem.episodeNumber != null) {
        // Use episodeName from continueItem if available, otherwise fall back to mediaItem.title
        continueItem.episodeName ?: continueItem.mediaItem.title
    } else {
        // Movie - use media title
        continueItem.mediaItem.title
    }

    // Build PlayerNavigationParams with episode info
    onNavigateToPlayer(
        PlayerNavigationParams(
            streamUrl = filePath,
            sourceType = finalSourceType,
            sourceId = targetItem.sourceId,
            title = epTitle,
            logoUrl = continueItem.mediaItem.logoUrl,
            seriesName = continueItem.seriesName,
            seasonNumber = continueItem.seasonNumber,
            episodeNumber = continueItem.episodeNumber,
            episodeName = continueItem.episodeName,
            posterPath = continueItem.mediaItem.thumbnailUri?.toString(),
            backdropPath = continueItem.mediaItem.backdropPath,
            episodeStillPath = continueItem.episodeStillUrl ?: continueItem.mediaItem.backdropPath
        )
    )
}
