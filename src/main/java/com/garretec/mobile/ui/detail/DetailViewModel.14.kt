package com.garretec.mobile.ui.detail

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garretec.mobile.data.plex.PlexApi
import com.garretec.mobile.domain.mediabadge.MediaTechInfo
import com.garretec.mobile.ui.detail.models.DetailUiState
import com.garretec.mobile.ui.detail.models.RatingState
import com.garretec.mobile.ui.detail.models.SeasonInfo
import com.garretec.tv.data.repository.MediaSourceRepository
import java.util.Locale
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.media.AppError
import app.media.CastMember
import app.media.EpisodeInfo
import app.media.FileInfo
import app.media.LoadStage
import app.media.LoadStatus
import timber.log.Timber

class DetailViewModel(
    private val mediaSourceRepository: MediaSourceRepository,
    private val plexApiClientFactory: (baseUrl: String, sourceId: String) -> PlexApi
) : ViewModel() {

    private val _uiState = MutableStateFlow(DetailUiState())
    private val activeMediaId = AtomicReference<String?>()

    // Loads a Plex item addressed by a plex:// path and publishes it to the UI state.
    private suspend fun loadPlexDetail(plexPath: String) {
        activeMediaId.set(plexPath)
        try {
            val (sourceId, ratingKey) = parsePlexPath(plexPath)
            Timber.i("[Detail][Plex] load detail: sourceId=$sourceId, ratingKey=$ratingKey, path=$plexPath")

            // An unknown source id aborts the load through the catch below.
            val source = mediaSourceRepository.getSourceById(sourceId)
                ?: throw Exception("Plex source not found: $sourceId")

            val api = plexApiClientFactory(source.baseUrl, source.id)

            // 1. Fetch metadata
            val item = api.fetchMetadata(ratingKey).getOrThrow()

            // 2. Extract external ids
            val originalTmdbIdStr = extractPlexGuid(item, "tmdb")
            val originalTmdbId = originalTmdbIdStr?.toIntOrNull()
            val imdbId = extractPlexGuid(item, "imdb")
            // A season counts as "tv" as well as a show.
            val type = if (item.type == "show" || item.type == "season") "tv" else "movie"
            Timber.i("[Detail][Plex] external ids: tmdbId=$originalTmdbId, imdbId=$imdbId, mediaType=$type, guidCount=${item.guids?.size ?: 0}")

            // 2b. 当 Plex 未提供 tmdbId 时，通过 IMDB ID 降级搜索 TMDB 补全。
            val tmdbFallback = if (originalTmdbId == null) resolveTmdbFallbackFromImdb(imdbId, type) else null
            // The fallback runs only when Plex gives no usable tmdb id, and its media type then
            // overrides the one derived from the Plex type.
            val tmdbId = originalTmdbId ?: tmdbFallback?.second
            val finalType = tmdbFallback?.first ?: type
            Timber.i(
                "[Detail][Plex] tmdb resolution: directTmdbId=%s resolvedTmdbId=%s resolvedMediaType=%s imdbId=%s fallbackUsed=%s",
                originalTmdbId, tmdbId, finalType, imdbId, tmdbFallback != null
            )

            // 3. Fetch media elements (choose default media element)
            val mediaElement = item.media?.firstOrNull { it.isDefault == true }
                ?: item.media?.firstOrNull()

            // Prefer a keyed part not flagged missing or inaccessible; a null flag counts as
            // usable. If every keyed part is flagged, fall back to the first keyed part so the
            // item still gets file info.
            val mediaPart = mediaElement?.parts?.firstOrNull { it.key != null && it.exists != false && it.accessible != false }
                ?: mediaElement?.parts?.firstOrNull { it.key != null }

            // Series have no single playable file
            val filePath = if (item.type == "show" || item.type == "season") null else plexPath

            val fileInfo = if (mediaPart != null) {
                listOf(
                    FileInfo(
                        mediaPart.file ?: mediaPart.key ?: plexPath,
                        (mediaPart.file ?: mediaPart.key ?: item.title ?: "Plex Media")
                            .replace("\\", "/")
                            .substringAfterLast("/"),
                        mediaPart.size,
                        supportsDirectPlay = true,
                    )
                )
            } else {
                emptyList()
            }

            // 4. If show or season, fetch its episodes
            val episodesList = when (item.type) {
                "show" -> api.fetchGrandchildren(ratingKey).getOrElse {
                    Timber.w(it, "[Detail][Plex] load show grandchildren failed: ratingKey=$ratingKey")
                    emptyList()
                }
                "season" -> api.fetchChildren(ratingKey).getOrElse {
                    Timber.w(it, "[Detail][Plex] load season children failed: ratingKey=$ratingKey")
                    emptyList()
                }
                else -> emptyList()
            }

            // Episodes without a ratingKey are dropped because both the id and the play path are
            // built from it.
            val episodeUiInfos = episodesList.filter { it.type == "episode" }.mapNotNull { episode ->
                val epRatingKey = episode.ratingKey ?: return@mapNotNull null
                EpisodeInfo(
                    id = "plex://$sourceId/metadata/$epRatingKey",
                    episodeNumber = episode.index ?: 0,
                    seasonNumber = episode.parentIndex ?: 0,
                    title = episode.title ?: "Episode ${episode.index ?: ""}".trim(),
                    overview = episode.summary,
                    thumbUrl = api.getPosterUrl(episode, 600),
                    runtimeMinutes = episode.duration?.let { (it.toLong() / 60000).toInt() },
                    airDate = episode.originallyAvailableAt,
                    rating = null,
                    isWatched = (episode.viewCount ?: 0) > 0,
                    playPath = "plex://$sourceId/metadata/$epRatingKey",
                    lastPlayedAt = episode.lastViewedAt?.let { it.toLong() * 1000L },
                )
            }

            // Sorting gives ascending season order. Episodes with no parentIndex fall into season
            // 0, which sorts first.
            val seasons = episodeUiInfos.groupBy { it.seasonNumber }.toSortedMap().map { (season, seasonEpisodes) ->
                SeasonInfo(season, "第${season}季", seasonEpisodes.size)
            }

            // This is the first episode in server order, not necessarily one from the first listed
            // season.
            val firstEpisode = episodeUiInfos.firstOrNull()

            // 5. Build Images and Cast
            val posterUrl = api.getPosterUrl(item, 600)
            val backdropUrl = api.getThumbUrl(item, 1280)

            val castList = item.role?.mapNotNull {
                val name = it.tag ?: return@mapNotNull null
                CastMember(
                    id = it.id?.toIntOrNull() ?: name.hashCode(),
                    name = name,
                    role = it.role ?: "",
                    profileUrl = it.thumb?.let { thumb -> api.resolveUrl(thumb, 300) }
                )
            } ?: emptyList()

            Timber.i(
                "[Detail][Plex] local cast loaded count=%d sample=%s (Plex tag ids \u2014 NOT TMDB ids, awaiting TMDB richMeta replace)",
                castList.size,
                castList.take(3).joinToString(",") { "${it.id}:${it.name}" }
            )

            withContext(Dispatchers.Main) {
                _uiState.update { state ->
                    // Stream types: 1 = video, 2 = audio, 3 = subtitle
                    val streams = mediaPart?.streams ?: emptyList()
                    // The part duration wins over the media element, which wins over the item.
                    val durationMs = mediaPart?.duration ?: mediaElement?.duration ?: item.duration
                    val videoStream = streams.firstOrNull { it.streamType == 1 }
                    val audioTracks = streams.filter { it.streamType == 2 }.map { stream ->
                        val description = listOfNotNull(stream.displayTitle, stream.extendedDisplayTitle, stream.title)
                            .joinToString(" ") { it.lowercase(Locale.ROOT) }
                        val profile = stream.profile?.lowercase(Locale.ROOT)
                        MediaTechInfo.AudioTrack(
                            stream.codec?.lowercase(Locale.ROOT) ?: "",
                            stream.profile,
                            stream.channels ?: 0,
                            stream.audioChannelLayout,
                            stream.languageCode ?: stream.language,
                            stream.title ?: stream.extendedDisplayTitle ?: stream.displayTitle,
                            stream.bitrate?.let { 1000L * it },
                            stream.isDefault ?: stream.selected ?: false,
                            "commentary" in description,
                            "atmos" in description,
                            profile == "x" || "dts:x" in description || "dts-x" in description,
                        )
                    }
                    // Subtitles alone do not produce tech info; it needs a video stream or at
                    // least one audio track.
                    val techInfo = if (videoStream == null && audioTracks.isEmpty()) {
                        null
                    } else {
                        val video = if (videoStream != null) {
                            val description = listOfNotNull(videoStream.displayTitle, videoStream.extendedDisplayTitle)
                                .joinToString(" ") { it.lowercase(Locale.ROOT) }
                            // Order matters: Dolby Vision wins over every other signal, and
                            // "hdr10+" is tested before the transfer curve because an HDR10+
                            // stream also reports smpte2084. "hdr10" and "hlg" are tested before
                            // "hdr", which is a substring of "hdr10".
                            val dynamicRange = when {
                                videoStream.doviPresent == true || "dovi" in description || "dolby vision" in description ->
                                    MediaTechInfo.DynamicRange.DolbyVision
                                "hdr10+" in description -> MediaTechInfo.DynamicRange.Hdr10Plus
                                else -> when (videoStream.colorTrc?.lowercase(Locale.ROOT)) {
                                    "smpte2084" -> MediaTechInfo.DynamicRange.Hdr10
                                    "arib-std-b67" -> MediaTechInfo.DynamicRange.Hlg
                                    else -> when {
                                        "hdr10" in description -> MediaTechInfo.DynamicRange.Hdr10
                                        "hlg" in description -> MediaTechInfo.DynamicRange.Hlg
                                        "hdr" in description -> MediaTechInfo.DynamicRange.Hdr
                                        else -> MediaTechInfo.DynamicRange.Sdr
                                    }
                                }
                            }
                            MediaTechInfo.Video(
                                codec = videoStream.codec?.lowercase(Locale.ROOT),
                                profile = videoStream.profile,
                                width = videoStream.width ?: 0,
                                height = videoStream.height ?: 0,
                                bitDepth = videoStream.bitDepth,
                                frameRate = videoStream.frameRate,
                                bitrate = videoStream.bitrate?.let { 1000L * it },
                                colorPrimaries = videoStream.colorPrimaries,
                                colorTransfer = videoStream.colorTrc,
                                colorSpace = videoStream.colorSpace,
                                dynamicRange = dynamicRange,
                                doviProfile = if (videoStream.doviPresent == true) videoStream.doviProfile else null,
                                hdr10Plus = if (dynamicRange == MediaTechInfo.DynamicRange.Hdr10Plus) true else null,
                            )
                        } else {
                            null
                        }
                        val subtitleTracks = streams.filter { it.streamType == 3 }.map { stream ->
                            MediaTechInfo.SubtitleTrack(
                                stream.codec?.lowercase(Locale.ROOT) ?: "",
                                stream.languageCode ?: stream.language,
                                stream.title ?: stream.displayTitle,
                                stream.isDefault ?: false,
                                stream.forced ?: false,
                                stream.hearingImpaired ?: false,
                            )
                        }
                        MediaTechInfo(
                            durationMs?.toLong()?.let { it.toDouble() / 1000 }?.takeIf { it > 0.0 },
                            video,
                            audioTracks,
                            subtitleTracks,
                            MediaTechInfo.Source.Server
                        )
                    }

                    state.copy(
                        status = LoadStage.COMPLETED,
                        sourceId = plexPath,
                        tmdbId = tmdbId,
                        title = item.title ?: "Plex Media",
                        originalTitle = if (item.type == "show") item.title else item.originalTitle,
                        year = item.year,
                        overview = item.summary ?: "",
                        backdropUrl = backdropUrl,
                        posterUrl = posterUrl,
                        logoUrl = null,
                        tagline = null,
                        genres = item.genres?.mapNotNull { it.tag } ?: emptyList(),
                        runtimeMinutes = item.duration?.let { (it.toLong() / 60000L).toInt() },
                        contentRating = item.contentRating,
                        tmdbRating = item.rating?.let { RatingState.Score(it.toDouble().toFloat()) } ?: RatingState.Pending,
                        imdbRating = RatingState.Pending,
                        rottenTomatoesRating = RatingState.Pending,
                        metacriticRating = RatingState.Pending,
                        resolutionBadge = mediaElement?.videoResolution?.uppercase(Locale.ROOT),
                        hdrBadge = null,
                        containerBadge = mediaElement?.container?.uppercase(Locale.ROOT),
                        mediaTechInfo = techInfo,
                        cast = castList,
                        isSeries = item.type == "show" || item.type == "season",
                        episodes = episodeUiInfos,
                        seasonCount = seasons.size,
                        episodeCount = episodeUiInfos.size,
                        seasons = seasons,
                        currentSeasonEpisodes = episodeUiInfos.filter {
                            // Keeps the first sorted season's episodes. With no seasons the
                            // predicate is always true, but the list is then empty anyway.
                            it.seasonNumber == (seasons.firstOrNull()?.seasonNumber ?: it.seasonNumber)
                        },
                        selectedSeason = seasons.firstOrNull()?.seasonNumber ?: 1,
                        episodesStatus = if (item.type != "show" && item.type != "season") {
                            LoadStatus.NotStarted
                        } else {
                            LoadStatus.Success
                        },
                        primaryEpisode = firstEpisode,
                        isLoadingEpisodes = false,
                        filePath = filePath,
                        files = fileInfo,
                        fileSize = mediaPart?.size,
                        videoCodec = mediaElement?.videoCodec,
                        container = mediaElement?.container,
                    )
                }
            }

            if (backdropUrl != null) {
                // Runs only after the state is published, so colour extraction never delays the
                // first render.
                extractColorsUsingColorExtractor(backdropUrl)
            }

            if (tmdbId != null) {
                Timber.i("[Detail][Plex] secondary enrich start tmdbId=%d type=%s imdbId=%s", tmdbId, finalType, imdbId)
                loadRichMeta(finalType, tmdbId)
            } else {
                Timber.w(
                    "[Detail][Plex] secondary enrich skip richMeta: no tmdbId after fallback, imdbId=%s type=%s",
                    imdbId, type
                )
            }
            // External ratings run in their own coroutine so the rest of this load does not wait
            // on them. They run even when there is no tmdb id.
            viewModelScope.launch(Dispatchers.IO) {
                loadExternalRatings(tmdbId, finalType, imdbId)
            }
            // isPlayable is read after the update above, so it reflects the new state.
            Timber.i("[Detail][Plex] detail ready: title=${item.title}, type=${item.type}, filePath=$filePath, episodes=${episodeUiInfos.size}, tmdbId=$tmdbId, playable=${_uiState.value.isPlayable}")
        } catch (e: Exception) {
            // Any exception, including a missing source or a failed metadata fetch, marks the
            // screen FAILED. Episode fetch errors never reach here.
            Timber.e(e, "[Detail][Plex] load detail failed: path=$plexPath")
            withContext(Dispatchers.Main) {
                _uiState.update {
                    it.copy(
                        status = LoadStage.FAILED,
                        error = AppError.UnknownError(e)
                    )
                }
            }
        }
    }

}
