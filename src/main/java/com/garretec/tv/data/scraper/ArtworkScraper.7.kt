package com.garretec.tv.data.scraper

import com.garretec.tv.data.database.dao.SemanticCacheDao
import com.garretec.tv.data.database.entity.SemanticCacheEntity
import com.garretec.tv.util.ParsedInfo
import com.garretec.tv.util.TitleNormalizer
import timber.log.Timber

/**
 * Scraper service that resolves TMDB matches and caches accepted ones.
 */
class ArtworkScraper(
    private val episodeLockManager: FolderLockManager,
    private val semanticCacheDao: SemanticCacheDao
) {
    suspend fun saveAcceptedMatch(match: ScrapeResult, parsed: ParsedInfo, lockPath: String?) {
        // Without a TMDB id nothing is logged, locked or cached.
        val tmdbId = match.tmdbId ?: return
        Timber.i(
            "[Search] Accepted id=%s title='%s' type=%s year=%s lockPath='%s'; save semantic cache",
            tmdbId,
            parsed.title,
            match.mediaType,
            parsed.year,
            lockPath
        )
        // The lock is optional, but the semantic cache is saved either way.
        if (lockPath != null) {
            episodeLockManager.saveLock(lockPath, tmdbId, match.mediaType, match.seriesName, false)
        }
        val normalizedTitle = TitleNormalizer.normalize(parsed.title)
        saveSemanticCache(normalizedTitle, tmdbId, match.mediaType, parsed.year)
    }

    suspend fun resolveWeakMatch(candidate: WeakCandidate?, context: ScrapeContext): ScrapeResult? {
        candidate ?: return null
        Timber.i(
            "[Search] Resolve weak id=%s title='%s' isTv=%s season=%s episode=%s isDoc=%s; skip lock/semantic cache",
            candidate.result.id,
            candidate.info.title,
            candidate.info.isTvShow,
            candidate.info.season,
            candidate.info.episode,
            candidate.isDocumentary
        )
        // A weak match still gets detailed info, but unlike saveAcceptedMatch it writes no lock
        // and no semantic cache entry.
        return getDetailedInfo(candidate.result, candidate.info, candidate.isDocumentary, context)
    }

    suspend fun saveSemanticCache(normalizedQuery: String, tmdbId: Int, mediaType: String, year: Int?) {
        // A title that normalizes to blank would make a useless cache key, so nothing is stored.
        if (normalizedQuery.isBlank()) return
        try {
            semanticCacheDao.insert(SemanticCacheEntity(normalizedQuery, tmdbId, mediaType, year))
            Timber.d("💾 [SemanticCache] Saved: $normalizedQuery -> $tmdbId")
        } catch (e: Exception) {
            // Exceptions go to ErrorReporter.propagateCancellation before logging; any failure it
            // does not rethrow is only logged, so a cache write error does not stop the caller.
            ErrorReporter.propagateCancellation(e)
            Timber.e(e, "Failed to save to semantic cache")
        }
    }

}
