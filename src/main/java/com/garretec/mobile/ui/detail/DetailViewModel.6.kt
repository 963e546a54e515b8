package com.garretec.mobile.ui.detail

import android.content.Context
import android.content.Intent
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garretec.mobile.domain.detail.version.PlaybackStartRequest
import com.garretec.mobile.domain.detail.version.PlaybackTarget
import com.garretec.mobile.domain.detail.version.versionLogKey
import com.garretec.mobile.ui.detail.models.DetailUiState
import com.garretec.tv.data.database.entity.MediaEntity
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import timber.log.Timber

// DetailViewModel: launches the TMDb secondary loaders, starts playback of a chosen version,
// and loads cast info.
class DetailViewModel(
    private val context: Context,
) : ViewModel() {

    private val _uiState = MutableStateFlow(DetailUiState())
    private val versionGeneration = AtomicInteger(0)

    private fun launchTmdbSecondaryLoaders(tmdbId: Int, result: DetailResult) {
        val mediaType = result.mediaType
        val imdbId = result.imdbId
        viewModelScope.launch(Dispatchers.IO) {
            // The delays stagger the loaders: cast and rich metadata at 250 ms, episodes and
            // colors at 700 ms, ratings at 1000 ms. All are cancelled with viewModelScope.
            delay(250L)
            runSecondaryLoader("cast", tmdbId, mediaType) {
                loadCastBlock(viewModelScope, _uiState, tmdbId, mediaType, result)
            }
        }
        viewModelScope.launch(Dispatchers.IO) {
            delay(250L)
            runSecondaryLoader("richMeta", tmdbId, mediaType) {
                LoadRichMetaBlock(viewModelScope, _uiState, mediaType, tmdbId, result)
            }
        }
        // Only "tv" results get an episodes loader.
        if (mediaType == "tv") {
            viewModelScope.launch(Dispatchers.IO) {
                delay(700L)
                runSecondaryLoader("episodes", tmdbId, mediaType) {
                    LoadTmdbEpisodesBlock(viewModelScope, _uiState, tmdbId, result)
                }
            }
        }
        viewModelScope.launch(Dispatchers.IO) {
            delay(1000L)
            runSecondaryLoader("OMDb", tmdbId, mediaType) {
                LoadRatingsBlock(viewModelScope, _uiState, imdbId, tmdbId, mediaType)
            }
        }
        // Uses viewModelScope's default main dispatcher, not IO, and runs in sequence: the Simkl
        // load starts only after loadTraktRating returns.
        viewModelScope.launch {
            delay(1000L)
            loadTraktRating(tmdbId, imdbId, mediaType)
            loadSimklDetail(tmdbId, imdbId, mediaType)
        }
        viewModelScope.launch(Dispatchers.Default) {
            delay(700L)
            runSecondaryLoader("colors", tmdbId, mediaType) {
                ColorExtractor(_uiState, viewModelScope).run()
            }
        }
    }

    private fun launchVersion(request: PlaybackStartRequest) {
        cancelProbe("play")
        val state = _uiState.value
        val fv = request.version
        // A Local target with a null localPath, and every non-Local target, plays by versionKey.
        val localPath = when (val target = fv.playbackTarget) {
            is PlaybackTarget.Local -> target.localPath ?: fv.versionKey
            else -> fv.versionKey
        }
        Timber.i(
            "[DetailVersions] play version=%s origin=%s mediaSourceId=%s start=%s gen=%d",
            versionLogKey(fv.versionKey), fv.origin,
            (fv.playbackTarget as? PlaybackTarget.Emby)?.mediaSourceId,
            request.startPositionMs ?: if (request.startFromBeginning) "beginning" else "fromHistory",
            versionGeneration.get(),
        )
        val intent = buildPlayerIntent(
            localPath,
            fv.sourceType,
            fv.sourceId,
            state.title,
            state,
            request = request,
        )
        // The context is not guaranteed to be an Activity, and starting an activity from a
        // non-Activity context without NEW_TASK throws.
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    private var loadCastJob: Job? = null

    suspend fun loadCastInfo(media: MediaEntity) {
        // Cancels the previous cast load so a slower earlier load cannot finish after the latest
        // one. The function returns without waiting for the load.
        loadCastJob?.cancel()
        loadCastJob = viewModelScope.launch {
            loadCastForMedia(media)
        }
    }
}
