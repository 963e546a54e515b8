package com.garretec.mobile.ui.detail

import com.garretec.tv.data.model.UnifiedMediaItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import timber.log.Timber

/**
 * Genre recommendations loader.
 *
 * Flow:
 * 1. Query local items matching the genre
 * 2. If not enough results, fill remaining slots with other local items
 *    (excluding the current item, items already shown, and items sharing a TMDB ID with shown items)
 */
class GenreRecommendationsLoader(
    private val genres: List<String>,
    private val model: DetailViewModel,
    private val currentPath: String,
    private val currentTmdbId: Int?,
    private val limit: Int,
) {
    suspend operator fun invoke(scope: CoroutineScope): List<UnifiedMediaItem> {
        // Only the first genre is queried; first() throws on an empty list, so callers must pass
        // at least one genre.
        val q = genres.first()
        scope.ensureActive()

        // Step 1: query by genre
        val genreEntities = try {
            model.localMediaRepository.updateMediaPlaybackInfo(q, currentPath, currentTmdbId, limit)
        } catch (e: Exception) {
            Timber.w(e, "[Detail] Failed to query by genre")
            emptyList()
        }

        // A series' episodes stand for the series: one card a title.
        val genreItems = genreEntities.distinctBy { it.seriesName ?: it.localPath }.map { model.toUnifiedMediaItem(it) }
        if (genreItems.size >= limit) return genreItems

        // Step 2: fill remaining slots with items that aren't already shown
        scope.ensureActive()
        val neededCount = limit - genreItems.size
        val existingTmdbIds = genreItems.mapNotNull { (it as? UnifiedMediaItem.LocalItem)?.tmdbId }.toSet()
        val existingPaths = genreItems.mapNotNull { (it as? UnifiedMediaItem.LocalItem)?.filePath }.toSet()
        val fill = try {
            // Asks for three times the missing count because the filter below may drop many
            // candidates: limit 12 with 5 genre hits needs 7 and requests 21.
            model.localMediaRepository.updateMediaFromDetail(neededCount * 3)
                .filter {
                    // A null tmdbId passes the shared-id check. When currentTmdbId is null, the
                    // last check is skipped so candidates without a tmdbId are kept.
                    it.localPath != currentPath &&
                        it.localPath !in existingPaths &&
                        (it.tmdbId == null || it.tmdbId !in existingTmdbIds) &&
                        (currentTmdbId == null || it.tmdbId != currentTmdbId)
                }
                .distinctBy { it.seriesName ?: it.localPath }
                .take(neededCount)
        } catch (e: Exception) { emptyList() }

        val fillItems = fill.map { model.toUnifiedMediaItem(it) }
        return genreItems + fillItems
    }
}
