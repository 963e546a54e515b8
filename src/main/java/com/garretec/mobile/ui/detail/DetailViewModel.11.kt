package com.garretec.mobile.ui.detail

import androidx.lifecycle.ViewModel
import com.garretec.mobile.domain.emby.ResolveEmbyTmdbMediaUseCase
import com.garretec.mobile.ui.detail.models.DetailUiState
import com.garretec.tv.data.api.TmdbService
import com.garretec.tv.data.database.entity.MediaEntity
import com.garretec.tv.util.ApiKeys
import com.garretec.tv.util.LanguageManager
import com.garretec.tv.util.MediaTitleResolver
import java.util.NoSuchElementException
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import logging.AppLogger
import app.media.FileInfo

class DetailViewModel(
    private val tmdbService: TmdbService,
    private val resolveEmbyTmdbMedia: ResolveEmbyTmdbMediaUseCase,
) : ViewModel() {

    private val _uiState = MutableStateFlow<DetailUiState>(DetailUiState.Loading)

    private val activeMediaId = AtomicReference<String?>(null)

    /**
     * Publishes the media's file details and codec identities to the UI state on the main thread.
     */
    private suspend fun loadFileInfo(media: MediaEntity) {
        try {
            val embyPath = media.localPath
            val displayName = MediaTitleResolver.getTitleFromRemoteUrl(media) ?: MediaTitleResolver.getDisplayTitle(media)
            val fileInfo = FileInfo(
                path = embyPath,
                name = displayName,
                fileSize = if (media.fileSize > 0) media.fileSize else null,
                isLocal = true,
            )
            withContext(Dispatchers.Main) {
                _uiState.update {
                    it.copy(fileList = listOf(fileInfo), videoCodec = media.videoIdentity, audioCodec = media.audioIdentity)
                }
            }
        } catch (e: Exception) {
            // On failure the state is left as it was.
            AppLogger.instance.e(e, "[Detail] Load file info failed")
        }
    }

    /**
     * Resolves an IMDb navigation id (optionally prefixed with "movie/" or "tv/") to a TMDB entry
     * and loads that entry's detail.
     */
    private suspend fun loadImdbDetail(imdbNavigationId: String) {
        // For example, "movie/tt1" gives hint "movie" and id "tt1". A first segment other than
        // movie or tv is ignored as a hint.
        val segments = imdbNavigationId.split('/').filter { it.isNotBlank() }
        val mediaTypeHint = segments.firstOrNull()?.takeIf { it == "movie" || it == "tv" }
        val imdbId = segments.lastOrNull()?.takeIf { it.startsWith("tt") }
            ?: imdbNavigationId.takeIf { it.startsWith("tt") }
            ?: throw IllegalArgumentException("Invalid IMDb navigation id: $imdbNavigationId")

        val startedAt = System.currentTimeMillis()
        AppLogger.instance.i(
            "[DetailImdb] find START imdbId=%s hint=%s language=%s",
            imdbId,
            mediaTypeHint ?: "-",
            LanguageManager.getTmdbLanguageCode(),
        )
        val result = tmdbService.findByExternalId(
            externalId = imdbId,
            apiKey = ApiKeys.TMDB,
            externalSource = "imdb_id",
            language = LanguageManager.getTmdbLanguageCode(),
        )
        val movie = result.movie_results.firstOrNull()
        val tv = result.tv_results.firstOrNull()
        // The hint wins only when its list has a hit; otherwise movie is preferred over tv. For
        // example, "tv/tt1" with both hits gives tv, and "tt1" with both gives movie.
        val (mediaType, tmdbId) = when {
            mediaTypeHint == "tv" && tv != null -> "tv" to tv.id
            mediaTypeHint == "movie" && movie != null -> "movie" to movie.id
            movie != null -> "movie" to movie.id
            tv != null -> "tv" to tv.id
            else -> throw NoSuchElementException("TMDB find returned no result for IMDb id: $imdbId")
        }
        AppLogger.instance.i(
            "[DetailImdb] find DONE imdbId=%s tmdbId=%d type=%s movieHits=%d tvHits=%d costMs=%d",
            imdbId,
            tmdbId,
            mediaType,
            result.movie_results.size,
            result.tv_results.size,
            System.currentTimeMillis() - startedAt,
        )
        // Forwards the result as "movie/<id>" or "tv/<id>".
        loadTmdbDetail("$mediaType/$tmdbId")
    }

    /**
     * Binds the Emby item matching the TMDB id; if it cannot be loaded, the previous state is restored.
     */
    private suspend fun loadMatchedEmbyDetail(tmdbId: Int, mediaType: String): Boolean {
        val match = try {
            resolveEmbyTmdbMedia(tmdbId, mediaType)
        } catch (exception: CancellationException) {
            throw exception
        } catch (exception: Exception) {
            AppLogger.instance.w(
                exception,
                "[DetailSource] Lookup unavailable tmdbId=%d type=%s; retaining metadata detail",
                tmdbId,
                mediaType,
            )
            // Any lookup failure counts as no match, so the metadata detail stays and false is
            // returned.
            null
        } ?: return false

        // Both values are captured before the bind so a failed bind can roll back the id and the
        // state together.
        val previousState = _uiState.value
        val previousMediaId = activeMediaId.get()
        AppLogger.instance.i(
            "[DetailSource] Bind Emby detail tmdbId=%d type=%s source=%s itemId=%s",
            tmdbId,
            mediaType,
            match.sourceId,
            match.itemId,
        )
        if (loadEmbyDetail(match.mediaId, true)) return true

        // Restores the id and the state as a pair so the UI never shows one media while tracking
        // another.
        activeMediaId.set(previousMediaId)
        _uiState.value = previousState
        AppLogger.instance.w(
            "[DetailSource] Matched Emby detail unavailable tmdbId=%d; restored metadata fallback",
            tmdbId,
        )
        return false
    }

}
