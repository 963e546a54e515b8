/*
 * Fetches one TV season's details from the TMDB service with the configured API key and language.
 * Each fetched season is stored in TmdbSeasonCache under series id and season number, then
 * returned to the caller.
 */
package com.garretec.mobile.ui.detail

import com.garretec.tv.data.api.TmdbSeasonDetail
import com.garretec.tv.data.scraper.TmdbSeasonCache
import com.garretec.tv.util.ApiKeys
import timber.log.Timber

class FetchSeasonDetails(
    private val tmdbId: Int,
    private val seasonNumber: Int,
    private val model: DetailViewModel,
    private val language: String
) {
    suspend fun execute(): TmdbSeasonDetail {
        Timber.d("[DetailDiag] TMDB tv season fetch START id=%d season=%d", tmdbId, seasonNumber)
        // The also block runs only after the service returns, so on a thrown error nothing is
        // cached or logged and the exception reaches the caller.
        val result =
            model.tmdbService
                .getTvSeasonDetails(
                    seriesId = tmdbId,
                    seasonNum = seasonNumber,
                    apiKey = ApiKeys.TMDB,
                    language = language,
                ).also { detail ->
                    TmdbSeasonCache.putSeason(tmdbId, seasonNumber, detail)
                    Timber.i(
                        "[DetailDiag] TMDB tv season fetch DONE id=%d season=%d episodes=%d name=%s",
                        tmdbId,
                        seasonNumber,
                        detail.episodes.size,
                        detail.name,
                    )
                }
        return result
    }

}
