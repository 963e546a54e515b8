package com.garretec.mobile.ui.detail

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garretec.mobile.data.garretec.GarretecAuthRepository
import com.garretec.mobile.ui.detail.models.DetailUiState
import com.garretec.tv.data.database.entity.MediaEntity
import com.garretec.tv.data.repository.LocalMediaRepository
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import logging.AppLogger
import app.resources.StringResources

class DetailViewModel(
        private val context: Context,
        private val mediaId: String?,
        private val seriesKey: String?,
        private val localMediaRepository: LocalMediaRepository,
        private val garretecAuthRepository: GarretecAuthRepository,
        private val favoriteSyncManager: FavoriteSyncManager
) : ViewModel() {

    private val _uiState = MutableStateFlow(DetailUiState())

    /** 追蹤當前有效的 mediaId，用於防止快速切換 item 時的狀態混亂 */
    private val activeMediaId = AtomicReference<String?>(null)

    /** 保護狀態更新的鎖，確保更新操作的原子性 */
    private val updateMutex = Mutex()

    /** 保護收藏操作的鎖 */
    private val favoriteMutex = Mutex()

    /**
     * Callers that omit isFav or episodeCount reset the favorite flag to false and the count to 0
     * in the copied state.
     */
    private suspend fun updateBasicInfo(media: MediaEntity, isFav: Boolean = false, episodeCount: Int = 0) {
        // Mismatches are only logged; the state update below still runs
        updateMutex.withLock {
            val active = activeMediaId.get()
            // When both are set, mediaId is used as the expected id.
            val expectedId = mediaId ?: seriesKey
            // A null activeMediaId skips the race check entirely.
            if (active != null && active != expectedId) {
                AppLogger.w(
                        "[Detail] Race condition detected: expected=$expectedId, active=$active, media=${media.localPath}"
                )
            } else if (mediaId != null && media.localPath != mediaId) {
                AppLogger.w("[Detail] Media ID mismatch: expected=$mediaId, actual=${media.localPath}")
            } else if (seriesKey != null && !matchSeriesItem(media, seriesKey)) {
                AppLogger.w("[Detail] Series key mismatch: expected=$seriesKey, actual=${media.seriesName}")
            }
        }

        // The state update, the logging and the trailer check all run on the main dispatcher.
        withContext(Dispatchers.Main) {
            _uiState.update { state ->
                val title =
                        if (seriesKey != null || !media.seriesName.isNullOrBlank()) {
                            media.seriesName?.takeIf { it.isNotBlank() }
                                    ?: media.title.takeIf { it.isNotBlank() }
                                    ?: context.getString(StringResources.unknown_title)
                        } else {
                            media.title.takeIf { it.isNotBlank() }
                                    ?: context.getString(StringResources.unknown_title)
                        }
                state.copy(
                        mediaId = media.localPath,
                        tmdbId = media.tmdbId,
                        seriesName = media.seriesName,
                        title = title,
                        seriesTitle = media.seriesName?.takeIf { it.isNotBlank() },
                        episodeTitle = null,
                        year = media.year,
                        overview = media.overview ?: "",
                        backdropPath = media.backdropPath,
                        posterPath = media.posterPath,
                        logoPath = media.logoPath?.takeIf { it.isNotBlank() },
                        logoUrl = media.logoUrl?.takeIf { it.isNotBlank() },
                        genres = parseGenres(media.genres),
                        runtimeMinutes = media.runtimeMinutes,
                        videoIdentity = media.videoIdentity,
                        hdrIdentity = media.hdrIdentity,
                        audioIdentity = media.audioIdentity,
                        isSeriesMode = seriesKey != null || media.seriesName != null,
                        episodeCount = episodeCount,
                        filePath = media.localPath,
                        isFavorite = isFav,
                        trailersJson = media.trailersJson
                )
            }

            // This reads the value back after update so the log shows the state that was actually
            // stored.
            val updated = _uiState.value
            AppLogger.i(
                    "[DetailDiag] basicInfo updated title=${updated.title} seriesMode=${updated.isSeriesMode}" +
                            " tmdbId=${updated.tmdbId} mediaId=${updated.mediaId} filePath=${updated.filePath}"
            )
            val trailersJson = media.trailersJson
            AppLogger.i(
                    "[Detail] Media trailersJson: " +
                            if (!trailersJson.isNullOrBlank()) "${trailersJson.length} chars" else "NULL/BLANK"
            )
            checkTrailerAvailability(media.trailersJson)
        }
    }

    fun addFavorite() {
        viewModelScope.launch {
            // This check runs before favoriteMutex is taken.
            if (_uiState.value.isFavorite) return@launch

            favoriteMutex.withLock {
                // With no tmdbId nothing is written and isFavorite stays false. Returning here
                // also leaves withLock, which releases the lock.
                val tmdbId = _uiState.value.tmdbId ?: return@launch
                val mediaType = if (_uiState.value.isSeriesMode) "tv" else "movie"
                val title = _uiState.value.title
                val posterPath = _uiState.value.posterPath ?: ""

                AppLogger.i("[Fav] Add: tmdbId=$tmdbId, mediaType=$mediaType, title=$title")
                // The flag is set before the database writes, and the catch below only logs, so
                // isFavorite stays true even if those writes throw.
                withContext(Dispatchers.Main) {
                    _uiState.update { it.copy(isFavorite = true) }
                }

                try {
                    // When logged in, the row is stored as PENDING_ADD so that a failed cloud call
                    // leaves it marked for a later sync. When logged out, it is written as SYNCED
                    // straight away.
                    val syncStatus =
                            if (garretecAuthRepository.isLoggedIn) "PENDING_ADD" else "SYNCED"
                    localMediaRepository.updateMediaDetails(
                            tmdbId = tmdbId,
                            mediaType = mediaType,
                            title = title,
                            posterPath = posterPath
                    )
                    localMediaRepository.updateMediaSourcePath(
                            tmdbId = tmdbId,
                            mediaType = mediaType,
                            status = syncStatus
                    )
                    AppLogger.d("[Fav] Added to local DB: tmdbId=$tmdbId, syncStatus=$syncStatus")

                    if (garretecAuthRepository.isLoggedIn) {
                        // This child coroutine starts inside withLock but does not hold
                        // favoriteMutex, because the lock is released once the block returns. The
                        // row becomes SYNCED only after the cloud call succeeds; on failure it
                        // stays PENDING_ADD.
                        launch(Dispatchers.IO) {
                            try {
                                favoriteSyncManager.addFavorite(
                                        tmdbId = tmdbId,
                                        mediaType = mediaType,
                                        title = title,
                                        posterPath = _uiState.value.posterPath ?: "",
                                        overview = _uiState.value.overview,
                                        rating = _uiState.value.rating
                                )
                                localMediaRepository.updateMediaSourcePath(
                                        tmdbId = tmdbId,
                                        mediaType = mediaType,
                                        status = "SYNCED"
                                )
                                AppLogger.d("[Fav] Add to cloud OK, synced: tmdbId=$tmdbId")
                            } catch (e: Exception) {
                                AppLogger.w(
                                        e,
                                        "[Fav] Add to cloud failed (will be synced later): tmdbId=$tmdbId"
                                )
                            }
                        }
                    }
                } catch (e: Exception) {
                    AppLogger.e(e, "[Fav] Add favorite failed for tmdbId=$tmdbId")
                }
            }
        }
    }

}
