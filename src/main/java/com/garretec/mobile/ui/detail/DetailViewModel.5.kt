package com.garretec.mobile.ui.detail

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.media.EpisodeInfo
import app.resources.StringResources
import com.garretec.mobile.ui.detail.models.DetailUiState
import com.garretec.mobile.ui.detail.models.SeasonInfo
import com.garretec.tv.data.api.TmdbImage
import com.garretec.tv.data.api.TmdbMovieDetail
import com.garretec.tv.data.api.TmdbService
import com.garretec.tv.data.api.TmdbTvDetail
import com.garretec.tv.data.api.TmdbTvSeasonSummary
import com.garretec.tv.data.database.entity.BrowsePosition
import com.garretec.tv.util.ApiKeys
import com.garretec.tv.util.LanguageManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import timber.log.Timber
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference

class DetailViewModel(
    private val context: Context,
    private val tmdbService: TmdbService
) : ViewModel() {

    private val _uiState = MutableStateFlow(DetailUiState())
    private val traktRatingRequestToken = AtomicInteger()
    private val activeMediaId = AtomicReference<String?>(null)

    /**
     * A result is current only while its token is still the latest issued; a null expected id
     * skips the active-media check, so only the token decides.
     */
    private fun isCurrentTraktRatingRequest(requestToken: Int, expectedActiveId: String?): Boolean {
        return requestToken == traktRatingRequestToken.get() &&
            (expectedActiveId == null || activeMediaId.get() == expectedActiveId)
    }

    private suspend fun fetchTmdbLogo(tmdbId: Int, isTvShow: Boolean): String? {
        return try {
            val tmdbLanguage = LanguageManager.getTmdbLanguageCode()

            val details = if (isTvShow) {
                tmdbService.getTvDetails(
                    seriesId = tmdbId,
                    apiKey = ApiKeys.TMDB,
                    language = tmdbLanguage,
                    appendToResponse = "images"
                )
            } else {
                tmdbService.getMovieDetails(
                    movieId = tmdbId,
                    apiKey = ApiKeys.TMDB,
                    language = tmdbLanguage,
                    appendToResponse = "images"
                )
            }

            val logos = when (details) {
                is TmdbMovieDetail -> details.images?.logos
                is TmdbTvDetail -> details.images?.logos
                else -> null
            }

            if (logos.isNullOrEmpty()) {
                Timber.d("[Detail] No logos found in TMDB for id=$tmdbId")
                return null
            }

            // Logos in the app's TMDB language sort first, then by vote_average descending. A
            // 5.0-rated logo in the app language beats a 9.0-rated one in another language.
            val sortedLogos = logos.sortedWith(
                compareByDescending<TmdbImage> { it.iso_639_1 == tmdbLanguage }
                    .thenByDescending { it.vote_average }
            )

            val bestLogo = sortedLogos.firstOrNull()
            if (bestLogo == null) {
                Timber.d("[Detail] No suitable logo found in TMDB for id=$tmdbId")
                return null
            }

            val logoUrl = "https://images.cdn.example/t/p/w500${bestLogo.file_path}"
            Timber.d("[Detail] TMDB logo found for id=$tmdbId: $logoUrl")
            logoUrl
        } catch (e: Exception) {
            Timber.w(e, "[Detail] Failed to fetch TMDB logo for id=$tmdbId")
            null
        }
    }

    private suspend fun fetchTmdbSeasonEpisodes(
        tmdbId: Int,
        seasonNumber: Int,
        summary: TmdbTvSeasonSummary? = null,
        runtimeFallback: Int? = null,
    ): Pair<SeasonInfo, List<EpisodeInfo>>? {
        val tmdbLanguage = LanguageManager.getTmdbLanguageCode()
        // TimeoutCancellationException must be caught before CancellationException because it is a
        // subclass. A timeout becomes null, while any other cancellation is rethrown so the
        // scope's cancellation still propagates.
        val season = try {
            // The shared season cache is checked before fetching from TMDB.
            val cached = com.garretec.tv.data.scraper.TmdbSeasonCache.getSeason(tmdbId, seasonNumber)
            if (cached != null) {
                Timber.d(
                    "[DetailDiag] TMDB tv season cache HIT id=%d season=%d episodes=%d",
                    tmdbId,
                    seasonNumber,
                    cached.episodes.size,
                )
                cached
            } else {
                // The 10 s limit applies only to the network fetch; a cache hit returns without
                // it.
                withTimeout(10000L) {
                    FetchSeasonDetails(tmdbId, seasonNumber, this@DetailViewModel, tmdbLanguage)
                }
            }
        } catch (e: kotlinx.coroutines.TimeoutCancellationException) {
            Timber.w(e, "[DetailDiag] TMDB tv season fetch TIMEOUT id=%d season=%d", tmdbId, seasonNumber)
            null
        } catch (e: kotlinx.coroutines.CancellationException) {
            throw e
        } catch (e: Exception) {
            Timber.w(e, "[DetailDiag] TMDB tv season fetch FAILED id=%d season=%d", tmdbId, seasonNumber)
            null
        } ?: return null

        val episodes = season.episodes
            .filter { it.episode_number > 0 }
            .sortedBy { it.episode_number }
            .map { backup ->
                EpisodeInfo(
                    id = "tmdb://tv/$tmdbId/season/$seasonNumber/episode/${backup.episode_number}",
                    episodeNumber = backup.episode_number,
                    seasonNumber = seasonNumber,
                    title = backup.name?.takeIf { it.isNotBlank() } ?: "Episode ${backup.episode_number}",
                    overview = backup.overview,
                    thumbUrl = backup.still_path?.let { "https://images.cdn.example/t/p/w780$it" },
                    runtimeMs = backup.runtime ?: runtimeFallback,
                    originallyAvailableAt = backup.air_date,
                    playProgress = null
                )
            }

        // A blank name counts as missing, so the season name falls back to the summary name, then
        // to "Season N".
        val seasonName = season.name?.takeIf { it.isNotBlank() }
            ?: summary?.name?.takeIf { it.isNotBlank() }
            ?: "Season $seasonNumber"
        // This counts every episode in the season response, including those numbered 0 or below
        // that were dropped from the list above.
        val itemCount = season.episodes.size
        val posterUrl = season.poster_path
            ?.let { "https://images.cdn.example/t/p/w500$it" }
            ?: summary?.poster_path?.let { "https://images.cdn.example/t/p/w500$it" }

        // totalCount prefers the summary's episode_count when it is positive, otherwise the size
        // of the fetched episode list.
        return SeasonInfo(
            seasonNumber = seasonNumber,
            seasonName = seasonName,
            itemCount = itemCount,
            posterUrl = posterUrl,
            watchedCount = 0,
            totalCount = (summary?.episode_count?.takeIf { it > 0 } ?: season.episodes.size)
        ) to episodes
    }

    private suspend fun findLastPlayedEpisode(seriesKey: String?): CastState? {
        // A null or blank key returns null without switching to the IO dispatcher.
        if (seriesKey.isNullOrBlank()) return null
        return withContext(Dispatchers.IO) {
            FindLastPlayedEpisode(seriesKey, this@DetailViewModel)
        }
    }

    private fun formatSeasonName(seasonNumber: Int): String {
        return context.getString(StringResources.season_format, seasonNumber)
    }

    private suspend fun getBrowsePosition(seriesKey: String?): BrowsePosition? {
        if (seriesKey.isNullOrBlank()) return null
        return withContext(Dispatchers.IO) {
            FindBrowsePosition(seriesKey, this@DetailViewModel)
        }
    }

    private fun hasValidPlayProgress(episode: EpisodeInfo): Boolean {
        val progress = episode.playProgress ?: return false
        // Both bounds are inclusive, so 5 and 95 count while 4 or 96 do not.
        return progress in 5..95
    }

    private fun isPrimaryPlayResume(
        episode: EpisodeInfo?,
        lastPlayedEpisodeState: CastState?,
    ): Boolean {
        // An episode is a resume target if its progress is in range or it is the last played
        // episode; a null episode never is.
        return episode != null && (
            hasValidPlayProgress(episode) ||
                (lastPlayedEpisodeState != null && episode.matchesLastPlayedEpisode(lastPlayedEpisodeState))
            )
    }

    private fun launchLegacyMedia(
        legacyMediaId: String?,
        source: String?,
        selectedEpisode: EpisodeInfo? = null,
    ) {
        // The state is read before launching, so the block works on the snapshot taken at call
        // time.
        val state = _uiState.value
        viewModelScope.launch {
            LaunchLegacyMediaBlock(selectedEpisode, this@DetailViewModel, legacyMediaId, source, state)
        }
    }
}
