package com.garretec.mobile.ui.detail

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.media.CastMember
import com.garretec.mobile.data.plex.PlexItem
import com.garretec.mobile.ui.detail.color.ColorExtractor
import com.garretec.tv.data.api.TmdbCredits
import com.garretec.tv.data.api.TmdbService
import com.garretec.tv.util.ApiKeys
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

class DetailViewModel(
    private val colorExtractor: ColorExtractor,
    private val tmdbService: TmdbService
) : ViewModel() {

    private var colorExtractionJob: Job? = null

    private suspend fun extractColorsUsingColorExtractor(imageUrl: String) {
        // The launched job is kept in colorExtractionJob, and this function returns without
        // waiting for the extraction to finish.
        colorExtractionJob = viewModelScope.launch {
            withContext(Dispatchers.Main) {
                // The started, extracted and failed callbacks all run on the Main dispatcher.
                onColorExtractionStarted()
            }
            try {
                val extractedColors = colorExtractor.extractColors(imageUrl)
                withContext(Dispatchers.Main) {
                    onColorsExtracted(extractedColors, imageUrl)
                }
            } catch (e: CancellationException) {
                // Rethrown so that cancelling the job does not log an error or call
                // onColorExtractionFailed.
                throw e
            } catch (exception: Exception) {
                Timber.e(exception, "[Detail] Extract colors from Emby image failed: $imageUrl")
                withContext(Dispatchers.Main) {
                    onColorExtractionFailed()
                }
            }
        }
    }

    private fun extractPlexGuid(item: PlexItem, provider: String): String? {
        val entryName = "$provider://"
        return (item.guid ?: emptyList()).mapNotNull { it.id }
            .firstOrNull { it.startsWith(entryName, ignoreCase = true) }
            ?.substring(entryName.length)
            ?.substringBefore("?")
            ?.substringBefore("/")
            ?.takeIf { it.isNotBlank() }
    }

    /** Fetches the movie/TV cast from TMDB; returns an empty list when the fetch fails. */
    suspend fun fetchCastFromTmdb(tmdbId: Int, forceMediaType: String? = null, prefetchedCredits: TmdbCredits? = null): List<CastMember> {
        return try {
            withContext(Dispatchers.IO) {
                // Prefetched credits skip the network call. Any forceMediaType other than exactly
                // "tv", including null, fetches movie credits.
                val credits = prefetchedCredits
                    ?: if (forceMediaType == "tv") {
                        tmdbService.getTvCredits(tmdbId, ApiKeys.TMDB)
                    } else {
                        tmdbService.getMovieCredits(tmdbId, ApiKeys.TMDB)
                    }
                // A null cast gives an empty list.
                credits.cast.orEmpty().map { CastMember.fromTmdb(it) }
            }
        } catch (e: Exception) {
            Timber.e(e, "[Detail] Failed to fetch cast from TMDB for id: $tmdbId")
            emptyList()
        }
    }

    /** Fetches TMDB details in the order the hint suggests, falling back to the other media type on failure. */
    private suspend fun fetchTmdbDetailWithTypeFallback(tmdbId: Int, mediaTypeHint: String?, language: String?): DetailResult {
        // The hint is compared case-sensitively, so a value like "TV" takes the unknown-type path,
        // which tries movie first.
        if (mediaTypeHint == "tv") {
            // Try TV first, then movie
            return try {
                toResult(
                    tmdbService.getTvDetails(
                        seriesId = tmdbId,
                        apiKey = ApiKeys.TMDB,
                        language = language
                    )
                )
            } catch (e: Throwable) {
                // If the fallback request also throws, that exception reaches the caller.
                toResult(
                    tmdbService.getMovieDetails(
                        movieId = tmdbId,
                        apiKey = ApiKeys.TMDB,
                        language = language
                    )
                )
            }
        } else if (mediaTypeHint == "movie") {
            // Try movie first, then TV
            return try {
                toResult(
                    tmdbService.getMovieDetails(
                        movieId = tmdbId,
                        apiKey = ApiKeys.TMDB,
                        language = language
                    )
                )
            } catch (e: Throwable) {
                toResult(
                    tmdbService.getTvDetails(
                        seriesId = tmdbId,
                        apiKey = ApiKeys.TMDB,
                        language = language
                    )
                )
            }
        }
        // Unknown type - try movie first, then TV
        return try {
            toResult(
                tmdbService.getMovieDetails(
                    movieId = tmdbId,
                    apiKey = ApiKeys.TMDB,
                    language = language
                )
            )
        } catch (e: Throwable) {
            toResult(
                tmdbService.getTvDetails(
                    seriesId = tmdbId,
                    apiKey = ApiKeys.TMDB,
                    language = language
                )
            )
        }
    }
}
