package com.garretec.mobile.ui.detail

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garretec.mobile.data.detail.DetailEnrichmentRepository
import com.garretec.mobile.ui.detail.models.DetailUiState
import com.garretec.mobile.ui.detail.models.LoadState
import com.garretec.tv.data.api.OmdbApiService
import com.garretec.tv.data.api.TmdbApiService
import com.garretec.tv.data.api.TmdbMovieDetail
import com.garretec.tv.data.api.TmdbTvDetail
import com.garretec.tv.data.database.entity.MediaEntity
import com.garretec.tv.data.database.entity.MediaType
import com.garretec.tv.util.LanguageManager
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import app.media.CastMember
import timber.log.Timber

class DetailViewModel(
    private val tmdbApiService: TmdbApiService,
    private val omdbApiService: OmdbApiService,
    private val detailEnrichmentRepository: DetailEnrichmentRepository
) : ViewModel() {

    private val _uiState = MutableStateFlow(DetailUiState())
    private val seasonTrailersRequestToken = AtomicInteger(0)
    private val activeMediaId = AtomicReference<String?>(null)
    private var loadRatingsJob: Job? = null
    private var richMetaJob: Job? = null
    private var seasonTrailersJob: Job? = null

    /**
     * Joins name and plexId with '#', so a name "Ann" with plexId 12 gives "Ann#12".
     */
    private fun plexCastLabel(cast: CastMember): String {
        return "${cast.name}#${cast.plexId}"
    }
    private suspend fun loadPlexTmdbRating(tmdbId: Int, mediaType: String) {
        // Captures the active media before the request so a result that arrives after the user
        // moves to another item can be detected and dropped.
        val requestId = activeMediaId.get()
        val before = _uiState.value.tmdbRating
        Timber.i("[Detail][Plex] TMDB rating refresh start tmdbId=%d type=%s previous=%s", tmdbId, mediaType, before)
        try {
            val language = LanguageManager.getTmdbLanguageCode()
            // Bounded at 4 seconds; on timeout the earlier rating stays as it was.
            val score = withTimeout(4_000L) {
                tmdbApiService.getRating(
                    mediaType = mediaType,
                    tmdbId = tmdbId,
                    language = language
                )
            }
            val stale = requestId != activeMediaId.get()
            if (stale) {
                Timber.w("[Detail][Plex] TMDB rating discard stale tmdbId=%d type=%s active=%s expected=%s", tmdbId, mediaType, activeMediaId.get(), requestId)
                return
            }
            // A null or non-positive score leaves the previous rating in place instead of
            // overwriting it with an empty value.
            if (score != null && score > 0f) {
                Timber.i("[Detail][Plex] TMDB rating loaded tmdbId=%d type=%s score=%s", tmdbId, mediaType, score)
                withContext(Dispatchers.Main) {
                    _uiState.update { it.copy(tmdbRating = LoadState.Loaded(score)) }
                }
            } else {
                Timber.w("[Detail][Plex] TMDB rating empty tmdbId=%d type=%s keepPrevious=%s", tmdbId, mediaType, before)
            }
        } catch (error: TimeoutCancellationException) {
            Timber.w(error, "[Detail][Plex] TMDB rating timeout tmdbId=%d type=%s", tmdbId, mediaType)
        } catch (error: Exception) {
            Timber.w(error, "[Detail][Plex] TMDB rating failed tmdbId=%d type=%s", tmdbId, mediaType)
        }
    }

    /**
     * Load ratings:
     *   tmdbId > 0  → TMDB (type based on media type)
     *   imdbId != null → OMDb via IMDb ID (everything else)
     * Provider (IPTV/Xtream/Plex) is irrelevant.
     */
    private suspend fun loadRatings(media: MediaEntity) {
        // Only one ratings load runs at a time, and the newest request replaces any earlier one.
        loadRatingsJob?.cancel()
        loadRatingsJob = viewModelScope.launch {
            val isSeries = media.type == MediaType.SERIES
            // A zero or negative TMDB id counts as missing, so the item falls through to the OMDb
            // lookup.
            val tmdbId = media.tmdbId?.takeIf { it > 0 }
            // A blank IMDb id is treated as absent, so OMDb is never called with it.
            val imdbId = media.imdbId?.takeIf { it.isNotBlank() }

            // ── TMDB ────────────────────────────────────────────────────────
            if (tmdbId != null) {
                val tmdbDeferred = async {
                    runCatching { 
                        tmdbApiService.getRating(if (isSeries) "tv" else "movie", tmdbId) 
                    }.getOrNull()
                }
                
                try {
                    val tmdb = tmdbDeferred.await()
                    if (tmdb != null && tmdb > 0f) {
                        withContext(Dispatchers.Main.immediate) {
                            _uiState.update { it.copy(tmdbRating = LoadState.Loaded(tmdb)) }
                        }
                    }
                } catch (e: CancellationException) {
                    throw e
                } catch (error: Exception) {
                    Timber.w(error, "TMDB async request failed")
                }
                // OMDb is used only when there is no usable TMDB id, so one source never
                // overwrites the other.
                return@launch // Stop here for TMDB records!
            }

            // ── OMDb (Everything else) ────────────────────────────────────────
            if (imdbId != null) {
                runCatching { omdbApiService.getRating(imdbId) }
                    .onSuccess { score ->
                        withContext(Dispatchers.Main.immediate) {
                            // The OMDb score is stored in the same tmdbRating field the UI already
                            // reads.
                            _uiState.update { it.copy(tmdbRating = LoadState.Loaded(score)) }
                        }
                    }
                    .onFailure { Timber.w(it, "OMDb async request failed") }
            }
        }
    }
    private fun loadRichMeta(
        mediaType: String,
        tmdbId: Int?,
        prefetchedMovieDetail: TmdbMovieDetail? = null,
        prefetchedTvDetail: TmdbTvDetail? = null
    ) {
        // Cancelled before the id check so an older job cannot write metadata after the state has
        // been cleared below.
        richMetaJob?.cancel()
        if (tmdbId == null || tmdbId <= 0) {
            Timber.i("[DetailEnrich] skip reason=no-tmdbId mediaType=%s", mediaType)
            _uiState.update {
                it.copy(
                    richMeta = null,
                    isRichMetaLoading = false,
                    isSeriesTrailersLoading = false
                )
            }
            return
        }
        // Read on the calling thread before launch, so the repository compares against the media
        // active when this load began.
        val expectedId = activeMediaId.get()
        
        richMetaJob = viewModelScope.launch {
            detailEnrichmentRepository.enrichFromApi(
                mediaType = mediaType,
                prefetchedMovie = prefetchedMovieDetail,
                prefetchedTv = prefetchedTvDetail,
                tmdbId = tmdbId,
                expectedActiveMediaId = expectedId,
                activeMediaIdProvider = { activeMediaId.get() }
            ) { update ->
                _uiState.update { current ->
                    val finalMeta = update.meta?.let { inc ->
                        current.richMeta?.let { old -> enrichRichMeta(old, inc) } ?: inc
                    } ?: current.richMeta

                    // Series trailers are replaced only in series mode and only when the update
                    // carries them.
                    val finalTrailers = if (current.isSeriesMode() && update.seriesTrailers != null) {
                        update.seriesTrailers
                    } else {
                        current.seriesTrailers
                    }

                    current.copy(richMeta = finalMeta, seriesTrailers = finalTrailers)
                }
            }
        }
    }

    private fun loadSeasonTrailers(seasonNumber: Int) {
        if (!_uiState.value.isSeriesMode()) {
            Timber.d("[DetailEnrich] seasonTrailers skip reason=not-series-mode season=%d", seasonNumber)
            _uiState.update { it.copy(isSeasonTrailersLoading = false) }
            return
        }
        // Season 0 and below are skipped, with no request made.
        if (seasonNumber <= 0) {
            Timber.d("[DetailEnrich] seasonTrailers skip reason=special-season season=%d", seasonNumber)
            _uiState.update { it.copy(isSeasonTrailersLoading = false) }
            return
        }
        val tmdbId = _uiState.value.richMeta?.tmdbId ?: _uiState.value.tmdbId
        if (tmdbId == null || tmdbId <= 0) {
            Timber.w("[DetailEnrich] seasonTrailers skip reason=no-tmdbId season=%d", seasonNumber)
            _uiState.update { it.copy(isSeasonTrailersLoading = false) }
            return
        }
        seasonTrailersJob?.cancel()
        // Each launch gets a new token, so only the most recent request may apply its result, even
        // if an older fetch finishes after being cancelled.
        val requestToken = seasonTrailersRequestToken.incrementAndGet()
        val expectedMediaId = activeMediaId.get()
        Timber.i(
            "[DetailEnrich] seasonTrailers launch tvId=%d season=%d token=%d",
            tmdbId,
            seasonNumber,
            requestToken
        )
        // Set before launch; a discarded stale result leaves clearing this flag to the newer
        // request.
        _uiState.update { it.copy(isSeasonTrailersLoading = true) }
        seasonTrailersJob = viewModelScope.launch {
            val trailers = detailEnrichmentRepository.fetchSeasonTrailers(
                tvId = tmdbId,
                seasonNumber = seasonNumber,
                language = LanguageManager.getTmdbLanguageCode()
            )
            if (requestToken != seasonTrailersRequestToken.get()) {
                Timber.i("[DetailEnrich] seasonTrailers discard stale season=%d token=%d", seasonNumber, requestToken)
                return@launch
            }
            // When no media was active at launch, this check is skipped and only the token guards
            // the result.
            if (expectedMediaId != null && activeMediaId.get() != expectedMediaId) {
                Timber.i("[DetailEnrich] seasonTrailers discard stale-by-media season=%d", seasonNumber)
                return@launch
            }
            _uiState.update { it.copy(seasonTrailers = trailers, isSeasonTrailersLoading = false) }
            Timber.i(
                "[DetailEnrich] seasonTrailers applied tvId=%d season=%d count=%d",
                tmdbId,
                seasonNumber,
                trailers.size
            )
        }
    }
}
