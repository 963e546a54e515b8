package com.garretec.mobile.ui.detail

import androidx.lifecycle.ViewModel
import app.media.AppError
import app.media.LoadStage
import app.media.LoadStatus
import com.garretec.mobile.ui.detail.models.DetailUiState
import com.garretec.mobile.ui.detail.models.LoadState
import com.garretec.tv.data.repository.LocalMediaRepository
import com.garretec.tv.util.LanguageManager
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import logging.AppLogger

class DetailViewModel(
    private val localMediaRepository: LocalMediaRepository,
) : ViewModel() {

    private val _uiState = MutableStateFlow(DetailUiState())
    private val activeMediaId = AtomicReference("")

    /**
     * Source id of the local entry found by [loadTmdbDetail]; set before [loadMovieDetail] opens its local path.
     */
    private var seedSourceId: String? = null

    private suspend fun loadTmdbDetail(tmdbId: String) {
        // The active id is recorded before the id is parsed, so it holds the raw navigation id
        // even when parsing fails below.
        activeMediaId.set("tmdb://$tmdbId")
        AppLogger.instance.debug("[Detail] loadTmdbDetail called with id: $tmdbId")

        val (mediaTypeHint, tmdbIdStr) = parseTmdbNavigationId(tmdbId)
        // A non-numeric id ends here with FAILED and a ParseError; the repository is never
        // queried.
        val tmdbIdInt = tmdbIdStr.toIntOrNull() ?: run {
            AppLogger.instance.error("[Detail] Invalid TMDB ID: $tmdbId")
            withContext(Dispatchers.Main) {
                _uiState.update { it.copy(
                    loadStage = LoadStage.FAILED,
                    error = AppError.ParseError("Invalid TMDB ID: $tmdbId"),
                ) }
            }
            return
        }

        try {
            val existingMedia = localMediaRepository.getMediaById(tmdbIdInt)

            if (existingMedia != null) {
                AppLogger.instance.info(
                    "[DetailDiag] TMDB local hit id=%d hint=%s title=%s mediaType=%s seriesName=%s S%sE%s path=%s",
                    tmdbIdInt,
                    mediaTypeHint,
                    existingMedia.title,
                    existingMedia.mediaType,
                    existingMedia.seriesName,
                    existingMedia.seasonNumber,
                    existingMedia.episodeNumber,
                    existingMedia.localPath,
                )
                // With a "tv" hint, a local hit opens series detail instead of the single entry.
                // Any other hint, including null, takes the movie path below.
                if (mediaTypeHint == "tv") {
                    val episodeRows = localMediaRepository.getEpisodesByTmdbId(tmdbIdInt)
                    val seriesKeys = episodeRows.mapNotNull { it.seriesName }.toSet()
                    AppLogger.instance.info(
                        "[DetailDiag] TMDB tv local episodes lookup id=%d count=%d seriesKeys=%s",
                        tmdbIdInt,
                        episodeRows.size,
                        seriesKeys.take(5),
                    )
                    // The entry's own seriesName wins. Episode rows are consulted only when it is
                    // null, so a blank but non-null name skips them and the check below sends the
                    // request to the remote fetch.
                    val seriesKey = existingMedia.seriesName
                        ?: episodeRows.firstOrNull { !it.seriesName.isNullOrBlank() }?.seriesName
                    if (!seriesKey.isNullOrBlank()) {
                        AppLogger.instance.info(
                            "[DetailDiag] TMDB tv local hit promoted to series detail key=%s",
                            seriesKey,
                        )
                        loadSeriesDetail(seriesKey)
                        return
                    }
                    AppLogger.instance.warn(
                        "[DetailDiag] TMDB tv local hit has no seriesName, fallback to remote TMDB detail id=%d",
                        tmdbIdInt,
                    )
                } else {
                    AppLogger.instance.debug("[Detail] Found existing media in DB for TMDB ID: $tmdbIdInt, title: ${existingMedia.title}")
                    // Any hint other than "tv" reaches this branch, so a local hit is always
                    // opened through its local path.
                    seedSourceId = existingMedia.sourceId
                    loadMovieDetail(existingMedia.localPath)
                    return
                }
            }

            // With a hint, a matched Emby entry is tried before any network fetch. Without one,
            // the same check waits for the fetched media type at 111.
            if (mediaTypeHint != null && loadMatchedEmbyDetail(tmdbIdInt, mediaTypeHint)) return

            AppLogger.instance.debug("[Detail] No existing media in DB, fetching from TMDB API for ID: $tmdbIdInt")

            withContext(Dispatchers.Main) {
                _uiState.update { it.copy(
                    loadStage = LoadStage.LOADING_BASIC,
                    loadState = LoadState.Loading,
                )
                }
            }

            val detail = withContext(Dispatchers.IO) {
                val region = LanguageManager.getRegionCode()
                fetchTmdbDetailWithTypeFallback(tmdbIdInt, mediaTypeHint, region)
            }
            AppLogger.instance.info("[Detail] TMDB detail loaded: id=$tmdbIdInt, type=${detail.mediaType}, title=${detail.title}")

            if (mediaTypeHint == null && loadMatchedEmbyDetail(tmdbIdInt, detail.mediaType)) return

            withContext(Dispatchers.Main) {

            _uiState.update { state ->
                val isTmdbTv = detail.mediaType == "tv"
                // When TMDB gives no season count, season 0 is left out. For example, summaries
                // numbered 0, 1 and 2 give 2.
                val sc = if (isTmdbTv) {
                    detail.seasonCount ?: detail.seasonSummaries.count { it.season_number > 0 }
                } else 0
                val ec = if (isTmdbTv) detail.episodeCount ?: 0 else 0
                // Only TV detail starts its seasons in Loading; movies stay NotStarted.
                val loadMeta = if (isTmdbTv) LoadStatus.Loading else LoadStatus.NotStarted
                val peerSource = "tmdb://${detail.mediaType}/$tmdbIdInt"
                state.copy(
                    loadStage = LoadStage.LOADING_DETAILS,
                    mediaId = peerSource,
                    tmdbId = tmdbIdInt,
                    seriesId = if (isTmdbTv) "tmdb://tv/$tmdbIdInt" else null,
                    title = detail.title,
                    seriesName = if (isTmdbTv) detail.title else null,
                    synopsis = detail.summary,
                    year = detail.year,
                    posterUrl = detail.posterUrl,
                    backdropUrl = detail.backdropUrl,
                    releaseDate = detail.releaseDate,
                    localPath = null,
                    logoUrl = detail.logoUrl,
                    genres = detail.genres,
                    runtimeMinutes = detail.runtimeMinutes,
                    contentRating = detail.contentRating,
                    imdbId = null,
                    isTv = isTmdbTv,
                    seasonCount = sc,
                    episodeCount = ec,
                    seasonsLoadStatus = loadMeta,
                )
            }

            }

            val hasLogoHit = !(detail.logoUrl.isNullOrBlank())
            val imdb = detail.imdbId
            AppLogger.instance.info(
                "[DetailTmdb] primary ready tmdbId=%d type=%s logoHit=%s imdbId=%s; secondary loaders start in background",
                tmdbIdInt, detail.mediaType, hasLogoHit, imdb,
            )

            // A missing or zero vote average leaves the rating state unchanged.
            detail.voteAverage?.takeIf { it > 0f }?.toFloat()?.let { rating ->
                _uiState.update { it.copy(tmdbRatingState = LoadState.Loaded(rating)) }
            }

            if (detail.mediaType == "movie") {
                startVersions(null, tmdbIdInt, "movie")
            }

            launchTmdbSecondaryLoaders(tmdbIdInt, detail)

            // COMPLETED is set right after the secondary loaders are started, and
            // applySelectedVersion follows it.
            _uiState.update { it.copy(loadStage = LoadStage.COMPLETED) }
            applySelectedVersion()

            AppLogger.instance.info("[DetailTmdb] primary completed tmdbId=%d type=%s", tmdbIdInt, detail.mediaType)

        } catch (e: Exception) {
            // Failures from the local, Emby and remote paths all end here and are shown as FAILED.
            AppLogger.instance.error(e, "[Detail] Failed to load TMDB detail for id: $tmdbIdInt")
            withContext(Dispatchers.Main) {
                _uiState.update { it.copy(loadStage = LoadStage.FAILED, error = mapToDetailError(e)) }
            }
        }
    }

}
