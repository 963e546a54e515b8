/*
 * Scrapes metadata for a batch of media paths of one source and writes the results back to every
 * database row that matches each path. Paths are first normalized by cutting off everything from
 * "?", then matched against rows loaded once for the source. Only paths with at least one playable
 * row go to the batch scrape. Its per-path callback saves the result to each row and records
 * whether anything was persisted. A reconcile step always follows the scrape, using the recorded
 * outcomes.
 */
package com.garretec.tv.data.repository

import com.garretec.tv.data.scraper.VideoFilter
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * Takes one source and a list of raw paths; each call to run reloads the rows for that source.
 */
internal class BatchScrapeRunner(
    private val repository: LocalMediaRepositoryImpl,
    private val sourceId: String,
    private val mediaPaths: List<String>
) {
    suspend fun run() {
        val db = repository.database
        val mediaDao = db.mediaDao()
        val allFiles = mediaDao.getFilesBySourceId(sourceId)
        // Keys drop the query part, so "a.mkv?x=1" and "a.mkv" share one entry; the lookups below
        // reuse this single DB read.
        val pathToEntitiesMap = allFiles
            .groupBy { it.localPath.substringBefore("?") }
        // Holds a flag per normalized path for whether any row was saved; a path with no entry has
        // no recorded outcome.
        val persistedOutcomeByPath = ConcurrentHashMap<String, Boolean>()
        val eligiblePaths = ArrayList<String>()

        // distinct compares raw paths, so two paths that differ only after "?" both pass and both
        // land in eligiblePaths.
        mediaPaths
            .distinct()
            .forEach { path ->
                val normalizedPath = path.substringBefore("?")
                val mediaEntities = repository.findMediaWithRetry(normalizedPath, sourceId, pathToEntitiesMap)
                when {
                    mediaEntities.isEmpty() -> {
                        Timber.w("[AI_SCRAPE] Skip scrape because media is not in DB for sourceId=%s path=%s", sourceId, normalizedPath)
                        persistedOutcomeByPath[normalizedPath] = false
                    }
                    // One playable row is enough; the non-playable rows of that path are still
                    // written in the callback.
                    mediaEntities.any { VideoFilter.isPlayableEntity(it) } -> {
                        eligiblePaths.add(path)
                    }
                    else -> {
                        Timber.i(
                            "[AI_SCRAPE] Skip ineligible media path sourceId=%s path=%s candidates=%d",
                            sourceId,
                            normalizedPath,
                            mediaEntities.size
                        )
                    }
                }
            }

        // Returning here skips the try, so no reconcile runs when nothing is eligible.
        if (eligiblePaths.isEmpty()) {
            Timber.w("[AI_SCRAPE] No eligible media rows for batch; sourceId=%s count=%d", sourceId, mediaPaths.size)
            return
        }

        try {
            // The callback returns true only when every matched row ended with a positive outcome.
            repository.tmdbScraper.batchScrape(eligiblePaths, sourceId) { path, result ->
                val normalizedPath = path.substringBefore("?")
                val mediaEntities = repository.findMediaWithRetry(normalizedPath, sourceId, pathToEntitiesMap)
                Timber.d("🔧 [BatchScrapeFlow] Path matching: original='$path', clean='$normalizedPath', found=${mediaEntities.size} entities")
                if (mediaEntities.isEmpty()) {
                    Timber.w("⚠️ [BatchScrapeFlow] No entity matched for callback path: $path")
                    // The OR merge keeps an earlier true for the same normalized path: true then
                    // false stays true.
                    persistedOutcomeByPath.merge(normalizedPath, false) { old, new -> old || new }
                    return@batchScrape false
                }
                var anyPersisted = false
                var allPersisted = true
                mediaEntities.forEach { entity ->
                    val persisted = try {
                        repository.insertMediaEntry(
                            mediaPath = entity.localPath,
                            sourceId = entity.sourceId,
                            title = result.title,
                            overview = result.overview,
                            year = result.year,
                            tmdbId = result.tmdbId,
                            imdbId = result.imdbId,
                            posterPath = result.posterUrl,
                            backdropPath = result.backdropUrl,
                            logoPath = result.logoPath,
                            logoUrl = result.logoUrl,
                            stillPath = result.stillUrl,
                            mediaType = result.mediaType,
                            seasonNumber = result.season,
                            episodeNumber = result.episode,
                            seriesName = result.seriesName,
                            genres = result.genres,
                            tvdbId = result.tvdbId,
                            isDocumentary = result.isDocumentary,
                            runtimeMinutes = result.runtimeMinutes,
                            tagline = result.tagline,
                            productionCompaniesJson = result.productionCompaniesJson,
                            productionCountries = result.productionCountries,
                            status = result.status,
                            originalLanguage = result.originalLanguage,
                            trailersJson = result.trailersJson,
                            tmdbRating = result.tmdbRating,
                            tmdbVoteCount = result.tmdbVoteCount,
                            actorsJson = result.actorsJson,
                            directorsJson = result.directorsJson
                        )
                    } catch (e: Exception) {
                        Timber.e(e, "🔧 [BatchScrapeFlow] updateMediaWithScrapeResult failed for path: ${entity.localPath}")
                        false
                    }
                    // If the full insert failed or returned false, the outcome comes from
                    // markScrapeResult, which is told whether a TMDB id was found.
                    val outcome = if (persisted) true else repository.markScrapeResult(entity, result.tmdbId != null)
                    if (outcome) {
                        anyPersisted = true
                    } else {
                        allPersisted = false
                    }
                }
                // anyPersisted is true if even one of, say, three rows succeeded, while
                // allPersisted would then be false.
                persistedOutcomeByPath.merge(normalizedPath, anyPersisted) { old, new -> old || new }
                allPersisted
            }
        } finally {
            // Even if batchScrape throws or is cancelled, still run the final flow summary.
            withContext(NonCancellable) {
                // NonCancellable lets reconcile finish even when the scrape is cancelled; it gets
                // the raw eligible paths plus whatever outcomes were recorded.
                repository.reconcileScrapeStatusForBatch(eligiblePaths, sourceId, persistedOutcomeByPath)
            }
        }
    }
}
