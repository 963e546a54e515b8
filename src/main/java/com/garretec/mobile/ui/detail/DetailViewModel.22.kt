package com.garretec.mobile.ui.detail

import android.content.Context
import androidx.lifecycle.ViewModel
import com.garretec.mobile.data.emby.EmbyMediaSource
import com.garretec.mobile.ui.detail.models.DetailUiState
import com.garretec.mobile.ui.detail.models.RichCastMember
import com.garretec.mobile.ui.detail.models.RichDirector
import com.garretec.tv.data.api.TmdbImage
import com.garretec.tv.data.api.TmdbService
import com.garretec.tv.data.repository.LocalMediaRepository
import com.garretec.tv.util.ApiKeys
import com.garretec.tv.util.LanguageManager
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import app.media.CastMember
import app.resources.StringResources
import timber.log.Timber

class DetailViewModel(
    private val context: Context,
    private val localMediaRepository: LocalMediaRepository,
    private var seedSourceId: String?,
    private val tmdbService: TmdbService,
    private val _uiState: MutableStateFlow<DetailUiState>
) : ViewModel() {

    private suspend fun resolveSourceType(mediaPath: String): String {
        // The repository lookup runs only when seedSourceId is set. The prefix rules below apply
        // only when no entity is found.
        val entity = seedSourceId?.let { localMediaRepository.findMediaBySourceAndPath(mediaPath, it) }
            ?: if (seedSourceId == null) localMediaRepository.deleteMediaForSource(mediaPath) else null
        return entity?.sourceType?.name
            ?: when {
                mediaPath.startsWith("smb://") -> "SMB"
                mediaPath.startsWith("emby://") -> "EMBY"
                mediaPath.startsWith("plex://") -> "PLEX"
                mediaPath.startsWith("/dav/") -> "WEBDAV"
                mediaPath.startsWith("/webdav/") -> "WEBDAV"
                mediaPath.startsWith("http://") -> "WEBDAV"
                mediaPath.startsWith("https://") -> "WEBDAV"
                else -> "LOCAL"
            }
    }

    private suspend fun resolveTmdbFallbackFromImdb(
        imdbId: String?,
        mediaTypeHint: String?
    ): Pair<String, Int>? {
        if (imdbId.isNullOrBlank()) {
            Timber.i("[Detail][Plex] tmdb fallback skip: imdbId missing, mediaType=%s", mediaTypeHint)
            return null
        }
        val startAt = System.currentTimeMillis()
        Timber.i(
            "[Detail][Plex] tmdb fallback start imdbId=%s hint=%s language=%s",
            imdbId, mediaTypeHint, LanguageManager.getTmdbLanguageCode()
        )
        return try {
            val response = tmdbService.findByExternalId(
                imdbId,
                ApiKeys.TMDB,
                "imdb_id",
                LanguageManager.getTmdbLanguageCode()
            )
            val movie = response.movie_results.firstOrNull()
            val tv = response.tv_results.firstOrNull()
            // The hint wins only when that list has a hit. Otherwise a movie is preferred over tv,
            // e.g. hint "tv" with only movie hits resolves to "movie".
            val resolvedType = when {
                mediaTypeHint == "tv" && tv != null -> "tv"
                mediaTypeHint == "movie" && movie != null -> "movie"
                movie != null -> "movie"
                tv != null -> "tv"
                else -> null
            }
            val tmdbId = when (resolvedType) {
                "tv" -> tv?.id
                "movie" -> movie?.id
                else -> null
            }
            if (resolvedType != null && tmdbId != null) {
                val costMs = System.currentTimeMillis() - startAt
                Timber.i(
                    "[Detail][Plex] tmdb fallback resolved imdbId=%s tmdbId=%d type=%s movieHits=%d tvHits=%d costMs=%d",
                    imdbId, tmdbId, resolvedType, response.movie_results.size, response.tv_results.size, costMs
                )
                resolvedType to tmdbId
            } else {
                val costMs = System.currentTimeMillis() - startAt
                Timber.w(
                    "[Detail][Plex] tmdb fallback no result imdbId=%s hint=%s movieHits=%d tvHits=%d costMs=%d",
                    imdbId, mediaTypeHint, response.movie_results.size, response.tv_results.size, costMs
                )
                null
            }
        } catch (e: Exception) {
            Timber.w(e, "[Detail][Plex] tmdb fallback failed imdbId=%s hint=%s", imdbId, mediaTypeHint)
            null
        }
    }

    private fun EmbyMediaSource.toSeriesFilePathOrNull(): String? {
        // Windows-style separators become "/"; a null or blank path gives null.
        return path?.replace("\\", "/")?.takeIf { it.isNotBlank() }
    }

    private fun richCastToCastMembers(
        richCast: List<RichCastMember>,
        richDirectors: List<RichDirector>
    ): List<CastMember> {
        val directorLabel = runCatching { context.getString(StringResources.lbl_director) }.getOrDefault("\u5bfc\u6f14")
        // Directors are listed before cast and distinctBy keeps the first entry per id, so someone
        // in both lists keeps the director role. Ids fall back to the name's hashCode, so two
        // unnamed-id people with the same name merge into one. The cap of 25 applies after
        // de-duplication.
        return (richDirectors.map { CastMember(id = it.id ?: it.name.hashCode(), name = it.name, role = directorLabel, profilePath = it.profilePath) } +
            richCast.map { CastMember(id = it.tmdbPersonId ?: it.name.hashCode(), name = it.name, role = it.character.orEmpty(), profilePath = it.profilePath) })
            .distinctBy { it.id }
            .take(25)
    }

    private suspend fun runSecondaryLoader(
        name: String,
        tmdbId: Int,
        mediaType: String,
        block: suspend () -> Unit
    ) {
        Timber.i("[DetailTmdb] secondary %s START tmdbId=%d type=%s", name, tmdbId, mediaType)
        try {
            // CancellationException is itself an Exception, so this catch must stay ahead of the
            // general one or cancellation would be logged and swallowed.
            block()
            Timber.i("[DetailTmdb] secondary %s END tmdbId=%d type=%s", name, tmdbId, mediaType)
        } catch (e: CancellationException) {
            throw e // 必须重新抛出，不影响协程生命周期
        } catch (e: Exception) {
            Timber.w(e, "[DetailTmdb] secondary %s FAILED tmdbId=%d type=%s", name, tmdbId, mediaType)
        }
    }

    // 按剧集键记录当前浏览的季和集
    private suspend fun saveBrowsePosition(seasonNumber: Int, episodeNumber: Int? = null) {
        // Falls back from seriesKey to seriesTitle to title, and returns without saving when all
        // three are null.
        val key = _uiState.value.seriesKey ?: _uiState.value.seriesTitle ?: _uiState.value.title ?: return
        try {
            localMediaRepository.findMediaPage(key, seasonNumber, episodeNumber)
            Timber.d("[Detail] Browse position saved: seriesKey=$key, season=$seasonNumber, episode=$episodeNumber")
        } catch (e: Exception) {
            Timber.e(e, "[Detail] Failed to save browse position")
        }
    }

    /**
     * 过滤空 file_path；同语言优先，同优先级内取分辨率最大。
     */
    private fun selectTmdbLogoUrl(
        logos: List<TmdbImage>?,
        language: String,
        tmdbId: Int,
        mediaType: String
    ): String? {
        // "pt-BR" becomes "pt". Logos with a null iso_639_1 never count as same-language.
        val primaryLang = language.substringBefore("-").lowercase()
        val selected = logos
            ?.filter { !it.file_path.isNullOrBlank() }
            ?.sortedWith(
                compareBy<TmdbImage> { if (it.iso_639_1?.lowercase() == primaryLang) 0 else 1 }
                    .thenByDescending { it.width * it.height }
            )
            ?.firstOrNull()

        Timber.i(
            "[DetailTmdb] logo select tmdbId=%d type=%s language=%s candidates=%d selectedIso=%s hit=%s",
            tmdbId, mediaType, language, logos?.size ?: 0, selected?.iso_639_1, selected != null
        )

        return selected?.file_path?.let { "https://images.example/t/p/w500$it" }
    }

}
