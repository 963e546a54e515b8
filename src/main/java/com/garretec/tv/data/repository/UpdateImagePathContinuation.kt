/*
 * Adds a suspend function to LocalMediaRepositoryImpl that writes new image paths onto stored
 * media entries found by path. The lookup tries the exact path first, then the path cut at its
 * first '?', then a scan of all entries compared by their own cut paths, and it updates each match
 * through the media DAO.
 */
package com.garretec.tv.data.repository

import com.garretec.tv.data.database.entity.MediaEntity
import timber.log.Timber

internal suspend fun LocalMediaRepositoryImpl.updateImagePath(
    mediaPath: String,
    posterPath: String?,
    backdropPath: String?,
    logoPath: String?,
    stillPath: String?
) {
    // Returns before any database access only when all four are null; blank strings still go
    // through the lookup.
    if (posterPath == null && backdropPath == null && logoPath == null && stillPath == null) {
        return // Nothing to update
    }
    
    try {
        // Find the entity by local path (try exact match first, then clean path)
        var entities = database.mediaDao().getByPath(mediaPath)
        
        if (entities.isEmpty()) {
            // substringBefore returns the whole string when no '?' exists, so "a.mkv?x=1" becomes
            // "a.mkv" while "a.mkv" repeats the exact query.
            val cleanPath = mediaPath.substringBefore("?", mediaPath)
            Timber.d("🔧 [updateImagePath] Fallback 1: Exact match failed, trying clean path: $cleanPath")
            entities = database.mediaDao().getByPath(cleanPath)
            
            if (entities.isNotEmpty()) {
                Timber.d("🔧 [updateImagePath] Fallback 1 succeeded: found ${entities.size} entities")
            }
        }
        
        if (entities.isEmpty()) {
            val cleanPath = mediaPath.substringBefore("?", mediaPath)
            Timber.d("🔧 [updateImagePath] Fallback 2: Trying reverse match for cleanPath: $cleanPath")
            // Stored paths may hold a query part themselves, so every entry is loaded and each
            // path is cut at '?' before comparing.
            val allMedia = database.mediaDao().getAll()
            entities = allMedia.filter { entity ->
                val entityCleanPath = entity.localPath.substringBefore("?", entity.localPath)
                entityCleanPath == cleanPath
            }
            
            if (entities.isNotEmpty()) {
                Timber.d("🔧 [updateImagePath] Fallback 2 succeeded: found ${entities.size} entities via reverse match")
            }
        }
        
        if (entities.isEmpty()) {
            Timber.w("⚠️ [updateImagePath] No entities found for mediaPath: $mediaPath")
            return
        }

        // Update each entity with the new image paths
        entities.forEach { entity ->
            val updatedEntity = entity.copy(
                posterPath = posterPath?.takeIf { it.isNotBlank() } ?: entity.posterPath,
                backdropPath = backdropPath?.takeIf { it.isNotBlank() } ?: entity.backdropPath,
                logoPath = logoPath?.takeIf { it.isNotBlank() } ?: entity.logoPath,
                stillPath = stillPath?.takeIf { it.isNotBlank() } ?: entity.stillPath
            )
            // A null or blank argument keeps the entity's current value, and each match is written
            // separately.
            database.mediaDao().update(updatedEntity)
            Timber.d("✅ [updateImagePath] Updated: localPath=${entity.localPath}, logo=$logoPath, poster=$posterPath, backdrop=$backdropPath, still=$stillPath")
        }
    } catch (e: Exception) {
        // Any exception is logged and swallowed, so the caller gets no sign that the update
        // failed.
        Timber.e(e, "❌ [updateImagePath] Failed to update image path for $mediaPath")
    }
}
