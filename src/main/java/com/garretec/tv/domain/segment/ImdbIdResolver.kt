/*
 * resolve returns the row's own id when it is well formed, and otherwise falls through to
 * resolveSeriesTmdb. That method checks the process cache, then the episode rows in the database,
 * then the TMDb external-ids call. Only a found id is cached, so a series with no id is looked up
 * again on every call.
 */
package com.garretec.tv.domain.segment

import com.garretec.tv.data.api.TmdbService
import com.garretec.tv.data.database.dao.MediaDao
import com.garretec.tv.data.database.entity.MediaEntity
import com.garretec.tv.util.ApiKeys
import java.util.concurrent.ConcurrentHashMap

/**
 * Finds the series IMDb id that IntroDB keys its segments by: the media row's own id when it has
 * one, else another row of the same TMDb series, else the series' TMDb external ids. Ids found are
 * kept for the process.
 */
class ImdbIdResolver(
    private val tmdbService: TmdbService,
    private val mediaDao: MediaDao,
) {
    private val seriesImdbIds = ConcurrentHashMap<Int, String>()

    suspend fun resolve(media: MediaEntity): String? {
        media.imdbId.asImdbId()?.let { return it }
        val tmdbId = media.tmdbId ?: return null
        return resolveSeriesTmdb(tmdbId)
    }

    suspend fun resolveSeriesTmdb(tmdbId: Int): String? {
        // The cache holds only ids found by the series lookup. Ids read straight from a row in
        // resolve are not added.
        seriesImdbIds[tmdbId]?.let { return it }
        // Takes the first episode row whose imdbId passes asImdbId. The network call runs only
        // when no row has one.
        val imdbId = mediaDao.getEpisodesByTmdbId(tmdbId).firstNotNullOfOrNull { it.imdbId.asImdbId() }
            ?: tmdbService.getTvExternalIds(tmdbId, ApiKeys.TMDB).imdb_id.asImdbId()
            ?: return null
        seriesImdbIds[tmdbId] = imdbId
        return imdbId
    }

    /**
     * Trims the value and accepts only "tt" followed by digits, in either case. For example, "
     * tt0944947 " becomes "tt0944947", while "0944947" gives null.
     */
    private fun String?.asImdbId(): String? =
        this?.trim()?.takeIf { IMDB_ID.matches(it) }

    private companion object {
        val IMDB_ID = Regex("tt\\d+", RegexOption.IGNORE_CASE)
    }
}
