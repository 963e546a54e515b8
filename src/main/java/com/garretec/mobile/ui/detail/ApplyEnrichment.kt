package com.garretec.mobile.ui.detail

import com.garretec.tv.data.api.TmdbMovieDetail
import com.garretec.tv.data.api.TmdbTvDetail
import com.garretec.tv.util.LanguageManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * Loads rich metadata for one title and applies it to the detail model, unless the user has moved
 * to another item by the time the request returns.
 */
class ApplyEnrichment(
    private val mediaType: String,
    private val prefetchedMovieDetail: TmdbMovieDetail?,
    private val prefetchedTvDetail: TmdbTvDetail?,
    private val tmdbId: Int?,
    private val model: DetailViewModel,
    private val expectedActiveId: String?
) {
    suspend fun execute() {
        // State is reset on the main thread before the network call, so nothing from the previous
        // item is left while the new data loads.
        withContext(Dispatchers.Main) { ResetDetailState(model).execute() }
        // Prefetched details are only reused when they match the requested media type
        val vm =
            if (mediaType == "movie" && prefetchedMovieDetail != null ||
                mediaType == "tv" && prefetchedTvDetail != null
            ) {
                Timber.i(
                    "[DetailEnrich] vm use enrichFromPrefetched tmdbId=%d type=%s",
                    tmdbId,
                    mediaType,
                )
                // tmdbId!! throws here if it is null, while the enrich() branch accepts a null id.
                model.detailEnrichmentRepository.enrichFromPrefetched(
                    mediaType =
                        mediaType,
                    tmdbId =
                        tmdbId!!,
                    imdbId = null,
                    language = LanguageManager.getCurrentLanguage().tmdbCode,
                    movieDetail = prefetchedMovieDetail,
                    tvDetail = prefetchedTvDetail,
                )
            } else {
                model.detailEnrichmentRepository.enrich(
                    mediaType = mediaType,
                    tmdbId = tmdbId,
                    imdbId = null,
                    language = LanguageManager.getCurrentLanguage().tmdbCode,
                )
            }
        // The user may have navigated to another item while the request was running
        if (expectedActiveId != null && model.activeMediaId.get() != expectedActiveId) {
            Timber.i(
                "[DetailEnrich] discard stale result tmdbId=%d mediaType=%s",
                tmdbId,
                mediaType,
            )
            // Stale results are dropped whole: neither the failure cleanup nor any success updates
            // run.
            return
        }
        vm
            .onFailure { error ->
                Timber.w(
                    error,
                    "[DetailEnrich] vm failed tmdbId=%d mediaType=%s",
                    tmdbId,
                    mediaType,
                )
                // This only logs. Local seasons stay as they are, and the trailer loading state is
                // still cleared below.
                if (mediaType == "tv" && model.localSeriesTmdbId == tmdbId) {
                    Timber.i(
                        "[EpisodeSlots] tmdb=failed tmdbId=%d; local seasons only",
                        tmdbId,
                    )
                }
                withContext(Dispatchers.Main) { ClearSeasonTrailersLoading(model).execute() }
            }.onSuccess { meta ->
                withContext(Dispatchers.Main) { EnrichCastFromRichMeta(model, meta, tmdbId, mediaType).execute() }
                // Cast enrichment above runs even when meta is null. The season, similar-titles
                // and trailer steps below need a non-null meta.
                meta ?: return@onSuccess
                Timber.i(
                    "[DetailEnrich] vm applied tmdbId=%d cast=%d trailers=%d backdrops=%d recs=%d",
                    tmdbId,
                    meta.cast.size,
                    meta.trailers.size,
                    meta.backdrops.size,
                    meta.recommendations.size,
                )
                if (meta.mediaType == "tv") {
                    withContext(Dispatchers.Main) { ApplyRichMetaSeasons(model).execute() }
                }
                // Runs for both movies and TV.
                model.remergeSimilarWithRichMeta(tmdbId)
                if (meta.mediaType == "tv") {
                    // Read after ApplyRichMetaSeasons, so trailers load for whichever season is
                    // selected once the seasons are applied.
                    val currentSeason = model._uiState.value.currentSeason
                    Timber.i(
                        "[DetailEnrich] seasonTrailers auto-trigger tvId=%d initialSeason=%d",
                        tmdbId,
                        currentSeason,
                    )
                    model.loadSeasonTrailers(currentSeason)
                }
            }
    }

}
