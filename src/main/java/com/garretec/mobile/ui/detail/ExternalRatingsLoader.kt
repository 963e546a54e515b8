/*
 * Fetches third-party scores for one Emby item and writes them into the detail screen's shared UI
 * state held by the model. load() reads the item's provider IDs, runs the TMDB loader and then the
 * OMDb loader, and finally hands Trakt and Simkl loading to the model. Each loader saves the
 * current rating fields, marks them Loading on the main dispatcher, and fetches under a ten-second
 * timeout. It then writes back either the new value or the saved one. The loaders run one after
 * another inside one suspend call, so a slow TMDB request delays the OMDb request.
 */
package com.garretec.mobile.ui.detail

import com.garretec.mobile.data.emby.EmbyItem
import com.garretec.mobile.ui.detail.models.LoadState
import com.garretec.tv.util.LanguageManager
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import timber.log.Timber

/**
 * Handles loading of external ratings (TMDB, OMDb, Trakt, SIMKL) for Emby items.
 */
internal class ExternalRatingsLoader(
    private val embyItem: EmbyItem,
    private val model: DetailViewModel
) {
    /**
     * Main entry point - loads all external ratings.
     */
    suspend fun load() {
        try {
            val providerIds = embyItem.providerIds
            // A null or empty map ends the load early, so no field is set to Loading and Trakt and
            // Simkl are never requested.
            if (providerIds.isNullOrEmpty()) {
                Timber.d("[Detail] No provider IDs available")
                return
            }

            // Keys are tried in three spellings and the first non-null wins, so a map holding both
            // "Tmdb" and "tmdb" uses "Tmdb".
            val tmdbId = providerIds["Tmdb"] ?: providerIds["TMDB"] ?: providerIds["tmdb"]
            val imdbId = providerIds["Imdb"] ?: providerIds["IMDb"] ?: providerIds["imdb"]
            // Series, Season and Episode all count as TV, so an episode is looked up through the
            // TV endpoint with whatever TMDB ID it carries.
            val isTvShow = embyItem.type in listOf("Series", "Season", "Episode")

            // Load TMDB rating
            tmdbId?.toIntOrNull()?.let { loadTmdbRating(it, isTvShow) }

            // Load OMDb ratings
            imdbId?.let { if (model.omdbRepository.getApiKeys().isNotEmpty()) loadOmdbRatings(it) }

            // Load Trakt and Simkl
            val tmdbIdInt = tmdbId?.toIntOrNull()
            // Trakt and Simkl need at least one usable ID: a TMDB ID of "abc" parses to null, and
            // if the IMDb ID is also blank both calls are skipped.
            if (tmdbIdInt != null || !imdbId.isNullOrBlank()) {
                val mediaType = if (isTvShow) "tv" else "movie"
                model.loadTraktRating(tmdbIdInt, imdbId, mediaType)
                model.loadSimklDetail(tmdbIdInt, imdbId, mediaType)
            }
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the caller's coroutine stops, instead of being logged as
            // a failure by the catch below.
            throw e
        } catch (e: Exception) {
            Timber.e(e, "[Detail] Load Emby external ratings failed")
        }
    }

    private suspend fun loadTmdbRating(tmdbId: Int, isTvShow: Boolean) {
        // The old value is saved before Loading is shown, so a failure or a missing score puts
        // back what was on screen rather than leaving the field Loading.
        val prevTmdbRating = model._uiState.value.tmdbRating
        withContext(Dispatchers.Main) {
            model._uiState.update { it.copy(tmdbRating = LoadState.Loading) }
        }
        try {
            val tmdbLanguage = LanguageManager.tmdbLanguageCode
            // A null details object or a null vote_average yields null here, which keeps the saved
            // value.
            val rating = withTimeout(10000L) {
                val details = if (isTvShow) {
                    model.tmdbScraper.fetchTvDetails(tmdbId, tmdbLanguage)?.vote_average
                } else {
                    model.tmdbScraper.fetchMovieDetails(tmdbId, tmdbLanguage)?.vote_average
                }
                details?.toFloat()
            }
            withContext(Dispatchers.Main) {
                model._uiState.update {
                    it.copy(tmdbRating = rating?.let { r -> LoadState.Loaded(r) } ?: prevTmdbRating)
                }
            }
        } catch (e: TimeoutCancellationException) {
            // withTimeout throws after 10000 ms, and this catch resets only the TMDB field.
            Timber.w("[Detail] TMDB rating timeout")
            withContext(Dispatchers.Main) {
                model._uiState.update { it.copy(tmdbRating = prevTmdbRating) }
            }
        } catch (e: Exception) {
            Timber.e(e, "[Detail] Load TMDB rating failed")
            withContext(Dispatchers.Main) {
                model._uiState.update { it.copy(tmdbRating = prevTmdbRating) }
            }
        }
    }

    private suspend fun loadOmdbRatings(imdbId: String) {
        // All three fields are saved because one OMDb request fills all of them.
        val prevImdbRating = model._uiState.value.imdbRating
        val prevRtTomatometer = model._uiState.value.rtTomatometer
        val prevMetacriticScore = model._uiState.value.metacriticScore

        withContext(Dispatchers.Main) {
            model._uiState.update {
                it.copy(
                    imdbRating = LoadState.Loading,
                    rtTomatometer = LoadState.Loading,
                    metacriticScore = LoadState.Loading
                )
            }
        }
        try {
            val result = withTimeout(10000L) {
                val omdbResult = model.omdbRepository.fetchRatings(imdbId)
                // A failed fetch gives null, which keeps all three earlier values.
                omdbResult
            }
            withContext(Dispatchers.Main) {
                // Each field is decided on its own: if OMDb returns an IMDb rating but no
                // Metacritic score, IMDb becomes Loaded and Metacritic goes back to its saved
                // value.
                model._uiState.update { state ->
                    state.copy(
                        imdbRating = result?.imdbRating?.let { LoadState.Loaded(it) } ?: prevImdbRating,
                        rtTomatometer = result?.rtTomatometer?.let { LoadState.Loaded(it) } ?: prevRtTomatometer,
                        metacriticScore = result?.metacriticScore?.let { LoadState.Loaded(it) } ?: prevMetacriticScore
                    )
                }
            }
        } catch (e: TimeoutCancellationException) {
            Timber.w("[Detail] OMDb rating timeout")
            withContext(Dispatchers.Main) {
                model._uiState.update { it.copy(imdbRating = prevImdbRating) }
            }
        } catch (e: Exception) {
            Timber.e(e, "[Detail] Load OMDb ratings failed")
            withContext(Dispatchers.Main) {
                model._uiState.update { it.copy(imdbRating = prevImdbRating) }
            }
        }
    }
}
