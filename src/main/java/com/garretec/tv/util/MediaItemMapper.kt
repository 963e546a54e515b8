/*
 * Converts a stored media row into the UI model, building the series variant for rows whose media
 * type is exactly "episode" and the local-item variant for every other row. Both variants take
 * their title from MediaTitleResolver, parse the poster path and local path into Uri values, split
 * the comma-separated genres into trimmed entries, and keep a reference to the source row.
 */
package com.garretec.tv.util

import android.net.Uri
import com.garretec.tv.data.database.entity.MediaEntity
import com.garretec.tv.data.database.entity.navigationSourceName
import com.garretec.tv.data.model.UnifiedMediaItem
import timber.log.Timber

object MediaItemMapper {
    fun toUnifiedMediaItem(entity: MediaEntity): UnifiedMediaItem {
        Timber.d("🎯 [toUnifiedMediaItemV2] Converting: localPath=${entity.localPath}, sourceId=${entity.sourceId}, mediaType=${entity.mediaType}, sourceType=${entity.sourceType}")
        // The id concatenates the local path and the source id, so one path stored under two
        // sources yields two different ids.
        val id = entity.localPath + "" + entity.sourceId
        val originalTitle = MediaTitleResolver.getDisplayTitle(entity)
        
        // Only the exact lowercase value "episode" takes this branch; rows typed "tv" or "series"
        // fall through to LocalItem.
        if (entity.mediaType == "episode") {
            // The series name falls back to the raw title when it is null, and the positional
            // booleans and the 0 are fixed for every episode row.
            return UnifiedMediaItem.SeriesItem(
                id,
                originalTitle,
                entity.posterPath?.let { Uri.parse(it) },
                entity.backdropPath,
                entity.backdropFocalX,
                entity.backdropFocalY,
                Uri.parse(entity.localPath),
                true,
                entity.isDocumentary,
                "episode",
                entity.sourceId,
                entity.year,
                entity.overview,
                entity.tmdbId,
                entity.genres?.split(",")?.map { it.trim() },
                entity.videoIdentity,
                entity.audioIdentity,
                entity.hdrIdentity,
                entity.logoPath,
                entity.logoUrl,
                entity.seriesName ?: entity.title,
                entity.posterPath,
                true,
                0,
                entity.localPath,
                entity,
                entity.seriesName
            )
        }
        
        // A null media type becomes "movie", the two null arguments are always passed empty here,
        // and the navigation source name is derived from the row's source type.
        return UnifiedMediaItem.LocalItem(
            id,
            originalTitle,
            entity.posterPath?.let { Uri.parse(it) },
            entity.backdropPath,
            entity.backdropFocalX,
            entity.backdropFocalY,
            Uri.parse(entity.localPath),
            true,
            entity.isDocumentary,
            entity.mediaType ?: "movie",
            entity.sourceId,
            entity.year,
            entity.overview,
            entity.tmdbId,
            entity.genres?.split(",")?.map { it.trim() },
            entity.videoIdentity,
            entity.audioIdentity,
            entity.hdrIdentity,
            entity.logoPath,
            entity.logoUrl,
            entity.localPath,
            entity.fileSize,
            null,
            null,
            entity.seasonNumber,
            entity.episodeNumber,
            entity.seriesName,
            entity.sourceType.navigationSourceName(),
            entity
        )
    }
}
