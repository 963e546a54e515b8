package com.garretec.mobile.ui.detail

import androidx.lifecycle.ViewModel
import com.garretec.mobile.data.garretec.GarretecAuthRepository
import com.garretec.mobile.domain.detail.version.MediaVersionMapper
import com.garretec.mobile.ui.detail.models.DetailUiState
import com.garretec.tv.data.repository.LocalMediaRepository
import com.garretec.tv.data.repository.MediaSourceRepository
import app.media.AppError
import app.media.LoadStage
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

class DetailViewModel(
    internal val localMediaRepository: LocalMediaRepository,
    internal val mediaSourceRepository: MediaSourceRepository,
    internal val garretecAuthRepository: GarretecAuthRepository
) : ViewModel() {

    internal val _uiState = MutableStateFlow(DetailUiState())

    /** Source id used to resolve movie details by path and source; kept outside the shared UI state. */
    private var seedSourceId: String? = null

    private val activeMediaId = AtomicReference<String>(null)

    private suspend fun loadMovieDetail(mediaId: String) {
        // Recorded before any lookup, so it is set even when the media is not found.
        activeMediaId.set(mediaId)
        Timber.d("[Detail] \ud83d\udd0d loadMovieDetail called with id: $mediaId")
        Timber.d("[Detail] \ud83d\udd0d id length: ${mediaId.length}, contains '?': ${mediaId.contains("?")}, starts with 'smb://': ${mediaId.startsWith("smb://")}")

        val localMetadata = when (val fromSeeded = seedSourceId) {
            null -> {
                // Without a known source, resolve by path only (may be ambiguous when duplicates exist).
                localMediaRepository.getMediaByPath(mediaId)
            }

            else -> {
                // Scoping by source picks one row when the same path exists under several sources.
                localMediaRepository.getMedia(mediaId, fromSeeded)
            }
        }
        Timber.d("[Detail] \ud83d\udd0d getMediaByPath result: ${if (localMetadata != null) "FOUND (title=${localMetadata.title})" else "NOT FOUND"}")

        if (localMetadata == null) {
            Timber.e("[Detail] \u9242?Media not found in database for id: $mediaId")
            Timber.e("[DetailDiag] movie lookup failed id=$mediaId -> media=null")
            withContext(Dispatchers.Main) {
                _uiState.update { it.copy(
                    loadStage = LoadStage.FAILED,
                    error = AppError.NotFoundError(key = mediaId)
                ) }
            }
            // Returns before seedSourceId is touched, so a failed lookup keeps any earlier source.
            return
        }

        // Pins later lookups to this item's source, so reloading the same path goes through
        // getMedia and not the path-only lookup.
        seedSourceId = localMetadata.sourceId

        // Favorite status is only looked up when logged in and the media has a TMDB id
        val tmdbId = localMetadata.tmdbId
        // The favorite flag stays false when logged out or when there is no TMDB id.
        val favorite = if (garretecAuthRepository.isLoggedIn() && tmdbId != null) {
            localMediaRepository.observeMediaItem(tmdbId, localMetadata.mediaType)
        } else {
            false
        }
        loadPlaybackProgress(localMetadata.localPath)

        withContext(Dispatchers.Main) {
            updateBasicInfo(localMetadata, favorite)
        }

        Timber.i("[DetailDiag] movie basicInfo id=$mediaId mediaPath=${localMetadata.localPath} tmdbId=${localMetadata.tmdbId} seriesName=${localMetadata.seriesName} mediaType=${localMetadata.mediaType}")
        loadFileInfo(localMetadata)

        // PRE-LOAD VERSIONS: Load versions immediately with local data
        if (localMetadata.mediaType == "movie") {
            val localVersion = MediaVersionMapper.local(
                localMetadata,
                mediaSourceRepository.getSourceById(localMetadata.sourceId)
            )
            startVersions(localVersion, localMetadata.tmdbId, "movie")
        }

        _uiState.update { it.copy(loadStage = LoadStage.LOADING_DETAILS) }

        // coroutineScope returns only after every launched task and loadSimklDetail finish; if any
        // of them throws, the others are cancelled and the error propagates out of
        // loadMovieDetail.
        coroutineScope {
            launch { LoadRatingsTask(this@DetailViewModel, localMetadata) }
            launch { LoadCastInfoTask(this@DetailViewModel, localMetadata) }
            launch { LoadRecommendationsTask(this@DetailViewModel) }
            launch { LoadPlaybackStateTask(this@DetailViewModel, mediaId, localMetadata) }
            launch { LoadRelatedMediaTask(this@DetailViewModel, localMetadata) }
            loadSimklDetail(localMetadata.tmdbId, localMetadata.imdbId, "movie")
        }

        // All detail loads have finished; apply the version selection
        _uiState.update { it.copy(
            loadStage = LoadStage.COMPLETED
        ) }
        // Runs only after all detail loads have returned, so the selection sees every version they
        // added.
        applySelectedVersion()
    }

}
