package com.garretec.mobile.ui.detail

import android.content.Context
import androidx.lifecycle.ViewModel
import coil3.ImageLoader
import com.garretec.mobile.data.detail.DetailEnrichmentRepository
import com.garretec.mobile.data.emby.EmbyUserAgentProvider
import com.garretec.mobile.data.mediaprobe.MediaProbeCache
import com.garretec.mobile.data.plex.PlexApi
import com.garretec.mobile.data.garretec.GarretecAuthApi
import com.garretec.mobile.data.garretec.GarretecAuthRepository
import com.garretec.mobile.domain.detail.version.PlaybackTarget
import com.garretec.mobile.domain.detail.version.ResolveMediaVersionsUseCase
import com.garretec.mobile.domain.detail.version.VersionSelection
import com.garretec.mobile.domain.emby.ResolveEmbyTmdbMediaUseCase
import com.garretec.mobile.domain.playback.PlaybackHistoryRepository
import com.garretec.mobile.ui.detail.color.ColorExtractor
import com.garretec.mobile.ui.detail.models.DetailUiState
import com.garretec.mobile.ui.detail.models.SeasonInfo
import com.garretec.tv.data.api.TmdbService
import com.garretec.tv.data.database.dao.MediaVersionPreferenceDao
import com.garretec.tv.data.repository.LocalMediaRepository
import com.garretec.tv.data.repository.MediaSourceRepository
import com.garretec.tv.data.repository.NetworkCredentialsRepository
import com.garretec.tv.data.repository.OmdbRatingsRepository
import com.garretec.tv.data.repository.SimklRepository
import com.garretec.tv.data.repository.TraktRepository
import com.garretec.tv.data.scraper.MediaScraper
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.Mutex
import app.media.FileInfo
import app.media.LoadStatus
import media.isPlaceholder
import okhttp3.OkHttpClient
import timber.log.Timber

class DetailViewModel(
    private val context: Context,
    private val imageLoader: ImageLoader,
    private val mediaId: String?,
    private val seriesKey: String?,
    private val embySourceId: String? = null,
    private val sourceEntry: Boolean = false,
    private val localMediaRepository: LocalMediaRepository,
    private val tmdbScraper: MediaScraper,
    private val omdbRepository: OmdbRatingsRepository,
    private val tmdbService: TmdbService,
    private val mediaSourceRepository: MediaSourceRepository,
    private val networkCredentialsRepository: NetworkCredentialsRepository,
    private val httpClient: OkHttpClient,
    private val plexApiClientFactory: (String, String) -> PlexApi,
    private val embyUserAgentProvider: EmbyUserAgentProvider,
    private val garretecAuthRepository: GarretecAuthRepository,
    private val garretecAuthApi: GarretecAuthApi,
    private val traktRepository: TraktRepository,
    private val detailEnrichmentRepository: DetailEnrichmentRepository,
    private val simklRepository: SimklRepository,
    private val resolveEmbyTmdbMedia: ResolveEmbyTmdbMediaUseCase,
    private val resolveMediaVersions: ResolveMediaVersionsUseCase,
    private val versionPreferences: MediaVersionPreferenceDao,
    private val playbackHistoryRepository: PlaybackHistoryRepository,
    private val mediaHeaderProbeService: MediaProbeCache? = null,
) : ViewModel() {

    private var colorExtractionJob: Job? = null
    private var deferredTargetSeason: Int? = null
    private var loadCastJob: Job? = null
    private var loadDetailsJob: Job? = null
    private var loadEpisodesJob: Job? = null
    private var loadRatingsJob: Job? = null
    private var loadSimilarJob: Job? = null
    private var loadSimklDetailJob: Job? = null
    private var loadTraktRatingJob: Job? = null
    private var localSeriesTmdbId: Int? = null
    private var pendingBrowseEpisode: Pair<Int, Int>? = null
    private var probeJob: Job? = null
    private var probeVersionKey: String? = null
    private var remoteProgressReloadJob: Job? = null
    private var richMetaJob: Job? = null
    private var seasonTrailersJob: Job? = null
    private var versionMetadataRuntime: Int? = null
    private var versionSelection: VersionSelection? = null
    private var versionsJob: Job? = null

    private val versionPreferenceMutex = Mutex()
    private val versionGeneration = AtomicInteger(0)
    private var seedSourceId: String? = null
    private val favoriteMutex = Mutex()
    private val colorExtractor = ColorExtractor(imageLoader)

    private val _uiState = MutableStateFlow(DetailUiState())
    val uiState: StateFlow<DetailUiState> = _uiState.asStateFlow()

    private val traktRatingRequestToken = AtomicInteger(0)
    private val seasonTrailersRequestToken = AtomicInteger(0)
    private val simklDetailRequestToken = AtomicInteger(0)
    private val tmdbSeasonFetchInFlight: MutableSet<Int> = ConcurrentHashMap.newKeySet()
    private val activeMediaId = AtomicReference<String?>(mediaId)
    private val updateMutex = Mutex()
    private var detailScreenActive: Boolean = false

    /**
     * Copies the selected version's file, badges, codecs, runtime and progress into the state. If
     * no version matches selectedVersionKey, the state is left as it is.
     */
    private fun applySelectedVersion() {
        _uiState.update { state ->
            val version = state.versions.firstOrNull { it.versionKey == state.selectedVersionKey }
                ?: return@update state
            // A blank path yields no FileInfo entries and a null filePath, so the state never
            // carries an empty path.
            val files = if (version.filePath.isBlank()) {
                emptyList()
            } else {
                listOf(
                    FileInfo(
                        version.filePath,
                        version.fileName,
                        version.fileSize,
                        isPrimary = true,
                        versionKey = version.versionKey,
                        mediaSourceId = (version.playbackTarget as? PlaybackTarget.Emby)?.mediaSourceId,
                    )
                )
            }
            // Duration is in milliseconds; fall back to the runtime from the metadata when unknown.
            val runtime = version.durationMs?.let { (it / 60000).toInt() } ?: versionMetadataRuntime
            state.copy(
                runtimeMinutes = runtime,
                videoBadge = version.videoBadge,
                hdrBadge = version.hdrBadge,
                audioBadge = version.audioBadge,
                techInfo = version.techInfo,
                filePath = version.filePath.takeIf { it.isNotBlank() },
                files = files,
                fileSize = version.fileSize,
                videoCodec = version.videoCodec,
                audioCodec = version.audioCodec,
                resumePositionSeconds = version.progress?.let { (it.positionMs / 1000).toInt() },
                lastPlayedAt = version.progress?.lastPlayedAt,
            )
        }
        // This runs even when no version matched and the update left the state unchanged.
        maybeProbeSelectedVersion("version_applied")
    }

    /**
     * Replaces the local season list with one merged from TMDB seasons and collected episodes. It
     * only acts in series mode, after episodes have loaded, and when TMDB data is of type "tv".
     */
    private fun applyTmdbSeasonList(source: String) {
        val tmdbId = localSeriesTmdbId
        val state = _uiState.value
        if (!state.isSeriesMode || state.episodesLoadingState != LoadStatus.Success) return
        if (tmdbId == null) {
            Timber.i(
                "[EpisodeSlots] tmdb=noId source=%s seasons=%d; local seasons only",
                source,
                state.seasons.size,
            )
            return
        }
        val richMeta = state.richMeta
        if (richMeta == null || richMeta.mediaType != "tv") return

        // Season 0 and seasons with no episodes are dropped from the TMDB side, so specials appear
        // only when episodes for them were collected.
        val tmdbSeasons = richMeta.seasons
            .filter { it.seasonNumber > 0 && it.episodeCount > 0 }
            .associateBy { it.seasonNumber }
        if (tmdbSeasons.isEmpty()) {
            Timber.i(
                "[EpisodeSlots] tmdb=empty source=%s tmdbId=%d; local seasons only",
                source,
                tmdbId,
            )
            return
        }
        // Placeholder episodes are excluded, so collected counts reflect real episodes only.
        val collected = state.episodes.filter { !it.isPlaceholder() }
        val collectedBySeason = collected.groupBy { it.seasonNumber }
        val localSeasons = state.seasons.associateBy { it.seasonNumber }

        // Specials (season 0) go after the numbered seasons.
        val seasonNumbers = (tmdbSeasons.keys + collectedBySeason.keys)
            .distinct()
            .sortedWith(compareBy({ it == 0 }, { it }))
        val seasons = seasonNumbers.map { seasonNumber ->
            val brief = tmdbSeasons[seasonNumber]
            val collectedCount = collectedBySeason[seasonNumber]?.size ?: 0
            val tmdbEpisodeCount = brief?.episodeCount
            val name = brief?.name?.takeIf { it.isNotBlank() }
                ?: localSeasons[seasonNumber]?.name
                ?: formatSeasonName(seasonNumber)
            val posterPath = brief?.posterPath?.let { "https://img.media.example/t/p/w500$it" }
                ?: localSeasons[seasonNumber]?.posterPath
            // The displayed episode count prefers TMDB's count and falls back to the collected
            // count. Both are also kept separately; TMDB 10 with 7 collected is logged as
            // "S1:7/10".
            SeasonInfo(
                seasonNumber,
                name,
                tmdbEpisodeCount ?: collectedCount,
                posterPath,
                collectedCount,
                tmdbEpisodeCount,
            )
        }

        // The deferred target applies only if that season exists in the merged list. Otherwise it
        // stays pending for a later call.
        val deferred = deferredTargetSeason?.takeIf { target -> seasons.any { it.seasonNumber == target } }
        val requestedSeason = deferred ?: state.currentSeason
        // If the requested season is not in the list, the first season is selected.
        val selectedIndex = seasons.indexOfFirst { it.seasonNumber == requestedSeason }.coerceAtLeast(0)
        val selectedSeason = seasons.getOrNull(selectedIndex)?.seasonNumber ?: requestedSeason
        // The deferred target is cleared only once it has been applied, so it is used at most
        // once.
        if (deferred != null) {
            deferredTargetSeason = null
        }

        // Season episodes are taken from current.episodes rather than the earlier snapshot.
        // Episodes changed since the snapshot are therefore still filtered correctly.
        _uiState.update { current ->
            current.copy(
                seasonCount = seasons.size,
                seasons = seasons,
                selectedSeasonIndex = selectedIndex,
                seasonEpisodes = current.episodes
                    .filter { it.seasonNumber == selectedSeason }
                    .sortedBy { it.episodeNumber },
                currentSeason = selectedSeason,
            )
        }
        Timber.i(
            "[EpisodeSlots] seasons source=%s seriesKey=%s tmdbId=%d tmdb=ok seasons=%s collected=%d selected=S%d deferredApplied=%s primary=%s",
            source,
            state.seriesKey,
            tmdbId,
            seasons.joinToString(",") { "S${it.seasonNumber}:${it.collectedCount}/${it.tmdbEpisodeCount ?: "-"}" },
            collected.size,
            selectedSeason,
            deferred != null,
            state.primaryPlayEpisode?.let { "S${it.seasonNumber}E${it.episodeNumber}" },
        )
        // Called with the season that was finally selected, which may differ from the one
        // requested.
        ensureTmdbSeasonEpisodes(selectedSeason, source)
    }
}
