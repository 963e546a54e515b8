package com.garretec.mobile.ui.detail

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import androidx.core.net.toUri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.media.AppError
import app.media.BadgeInputs
import app.media.CastMember
import app.media.EpisodeDates
import app.media.EpisodeInfo
import app.media.FileInfo
import app.media.LoadStage
import app.media.LoadStatus
import app.media.isPlaceholder
import app.media.isUnplayableEpisode
import app.resources.StringResources
import coil3.ImageLoader
import com.garretec.mobile.R
import com.garretec.mobile.data.detail.DetailEnrichmentRepository
import com.garretec.mobile.data.emby.EmbyApiClient
import com.garretec.mobile.data.emby.EmbyCredentials
import com.garretec.mobile.data.emby.EmbyItem
import com.garretec.mobile.data.emby.EmbyMediaIdParser
import com.garretec.mobile.data.emby.EmbyMediaSource
import com.garretec.mobile.data.emby.EmbyTechInfoMapper
import com.garretec.mobile.data.emby.EmbyUserAgentProvider
import com.garretec.mobile.data.garretec.GarretecAuthApi
import com.garretec.mobile.data.garretec.GarretecAuthRepository
import com.garretec.mobile.data.garretec.progress.ProgressSyncManager
import com.garretec.mobile.data.garretec.progress.RemoteProgressHint
import com.garretec.mobile.data.mediaprobe.MediaProbeCache
import com.garretec.mobile.data.mediaprobe.ProbeRequest
import com.garretec.mobile.data.mediaprobe.ProbeResult
import com.garretec.mobile.data.plex.PlexApi
import com.garretec.mobile.data.plex.PlexItem
import com.garretec.mobile.domain.detail.version.CrossVersionResumePrompt
import com.garretec.mobile.domain.detail.version.EpisodeVersionRules
import com.garretec.mobile.domain.detail.version.MediaVersion
import com.garretec.mobile.domain.detail.version.MediaVersionMapper
import com.garretec.mobile.domain.detail.version.PlaybackStartRequest
import com.garretec.mobile.domain.detail.version.PlaybackTarget
import com.garretec.mobile.domain.detail.version.ResolveMediaVersionsUseCase
import com.garretec.mobile.domain.detail.version.VersionSeed
import com.garretec.mobile.domain.detail.version.VersionSelection
import com.garretec.mobile.domain.detail.version.VersionSwitchEntry
import com.garretec.mobile.domain.detail.version.VersionsSnapshot
import com.garretec.mobile.domain.detail.version.versionLogKey
import com.garretec.mobile.domain.emby.ResolveEmbyTmdbMediaUseCase
import com.garretec.mobile.domain.mediabadge.MediaTechInfo
import com.garretec.mobile.domain.playback.PlaybackHistoryRepository
import com.garretec.mobile.ui.common.UriResolver
import com.garretec.mobile.ui.detail.color.ColorExtractor
import com.garretec.mobile.ui.detail.models.DetailUiState
import com.garretec.mobile.ui.detail.models.LoadState
import com.garretec.mobile.ui.detail.models.RichCastMember
import com.garretec.mobile.ui.detail.models.RichDetailMeta
import com.garretec.mobile.ui.detail.models.RichDirector
import com.garretec.mobile.ui.detail.models.SeasonInfo
import com.garretec.mobile.ui.player.PlayerBounds
import com.garretec.mobile.ui.player.PlayerIntents
import com.garretec.mobile.ui.player.TrailerPlayerActivity
import com.garretec.mobile.ui.player.TrailerPresentation
import com.garretec.tv.data.api.TmdbCredits
import com.garretec.tv.data.api.TmdbGenre
import com.garretec.tv.data.api.TmdbImage
import com.garretec.tv.data.api.TmdbMovieDetail
import com.garretec.tv.data.api.TmdbService
import com.garretec.tv.data.api.TmdbTvDetail
import com.garretec.tv.data.api.TmdbTvSeasonSummary
import com.garretec.tv.data.database.dao.MediaVersionPreferenceDao
import com.garretec.tv.data.database.entity.BrowsePosition
import com.garretec.tv.data.database.entity.MediaEntity
import com.garretec.tv.data.database.entity.MediaSourceEntity
import com.garretec.tv.data.database.entity.MediaVersionPreference
import com.garretec.tv.data.database.entity.PlaybackHistory
import com.garretec.tv.data.model.TrailerInfo
import com.garretec.tv.data.model.UnifiedMediaItem
import com.garretec.tv.data.repository.LocalMediaRepository
import com.garretec.tv.data.repository.MediaSourceRepository
import com.garretec.tv.data.repository.NetworkCredentialsRepository
import com.garretec.tv.data.repository.OmdbRatingsRepository
import com.garretec.tv.data.repository.SimklDetailResult
import com.garretec.tv.data.repository.SimklRepository
import com.garretec.tv.data.repository.TraktRepository
import com.garretec.tv.data.scraper.MediaScraper
import com.garretec.tv.util.ApiKeys
import com.garretec.tv.util.LanguageManager
import com.garretec.tv.util.MediaTitleResolver
import com.google.gson.Gson
import com.google.gson.JsonParseException
import java.io.File
import java.util.Locale
import java.util.NoSuchElementException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.sync.withPermit
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.serialization.json.Json
import okhttp3.OkHttpClient
import org.koin.core.context.GlobalContext
import retrofit2.HttpException
import timber.log.Timber

/**
 * ViewModel cho màn Detail.
 *
 * ViewModel for the detail screen.
 *
 * The Koin definition (di/DetailViewModelFactory) passes the constructor arguments by these names:
 * sourceId, filePath, relativePath and isEmbyFolder are the screen's mediaId, seriesKey,
 * embySourceId and sourceEntry.
 */
class DetailViewModel(
    application: Context,
    private val imageLoader: ImageLoader,
    sourceId: String?,
    filePath: String?,
    relativePath: String? = null,
    isEmbyFolder: Boolean = false,
    internal val localMediaRepository: LocalMediaRepository,
    mediaScraper: MediaScraper,
    omdbRatingsRepository: OmdbRatingsRepository,
    internal val tmdbService: TmdbService,
    internal val mediaSourceRepository: MediaSourceRepository,
    internal val networkCredentialsRepository: NetworkCredentialsRepository,
    embyOkHttpClient: OkHttpClient,
    plexServiceDefinition: (serverUri: String, token: String) -> PlexApi,
    internal val embyUserAgentProvider: EmbyUserAgentProvider,
    internal val garretecAuthRepository: GarretecAuthRepository,
    internal val garretecAuthApi: GarretecAuthApi,
    private val traktRepository: TraktRepository,
    internal val detailEnrichmentRepository: DetailEnrichmentRepository,
    internal val simklRepository: SimklRepository,
    resolveEmbyTmdbMediaUseCase: ResolveEmbyTmdbMediaUseCase,
    resolveMediaVersionsUseCase: ResolveMediaVersionsUseCase,
    mediaVersionPreferenceDao: MediaVersionPreferenceDao,
    private val playbackHistoryRepository: PlaybackHistoryRepository,
    mediaProbeCache: MediaProbeCache? = null,
) : ViewModel() {

    /**
     * Kept under the name the rest of the class uses. It resolves string resources, is handed to
     * the Emby client and to the player intent builder, and is the context used to start the
     * player activity.
     */
    internal val context: Context = application
    /**
     * The entry's media id as given at construction. loadDetail reads it to choose a loader,
     * subscribeToMediaUpdates observes it, and updateBasicInfo compares it in its mismatch checks.
     * It is a val, so a later loadContent call does not change what these read.
     */
    private val mediaId: String? = sourceId
    /**
     * Series key from construction. loadDetail opens the series view with it whenever the target
     * id carries none of the recognized scheme prefixes. While it is non-null, updateBasicInfo
     * also forces series mode and uses the series title.
     */
    private val seriesKey: String? = filePath
    private val embySourceId: String? = relativePath
    /**
     * Reassigned by loadFullContent on each content request. startVersions passes it into
     * VersionSelection and VersionSeed and logs it as sourceBrowse (true) or aggregated (false).
     */
    private var sourceEntry: Boolean = isEmbyFolder
    /**
     * Only given a new name here; no method shown in this class calls it.
     */
    internal val tmdbScraper: MediaScraper = mediaScraper
    /**
     * OMDb ratings source used by loadRatings for titles without a TMDB id and by
     * loadTmdbOmdbRatings, which first checks that API keys are configured.
     */
    internal val omdbRepository: OmdbRatingsRepository = omdbRatingsRepository
    /**
     * HTTP client handed to every EmbyApiClient built by loadEmbyDetail.
     */
    internal val httpClient: OkHttpClient = embyOkHttpClient
    /**
     * Builds a Plex API client. loadPlexDetail calls it with the source's base URL and the
     * source's id.
     */
    private val plexApiClientFactory: (String, String) -> PlexApi = plexServiceDefinition
    /**
     * Invoked by loadMatchedEmbyDetail to find an Emby item for a TMDB id and media type. A thrown
     * error there counts as no match.
     */
    private val resolveEmbyTmdbMedia: ResolveEmbyTmdbMediaUseCase = resolveEmbyTmdbMediaUseCase
    /**
     * Produces the flow of VersionsSnapshot values that startVersions collects for the current
     * entry.
     */
    internal val resolveMediaVersions: ResolveMediaVersionsUseCase = resolveMediaVersionsUseCase
    /**
     * Stores one preferred version per TMDB id. selectVersion writes to it, and startVersions
     * reads it back through SavedVersionLoader.
     */
    internal val versionPreferences: MediaVersionPreferenceDao = mediaVersionPreferenceDao
    /**
     * Optional header prober. When it is null, maybeProbeSelectedVersion returns at once, so no
     * tech info is ever probed.
     */
    private val mediaHeaderProbeService: MediaProbeCache? = mediaProbeCache

    // ── Detail ──
    internal val _uiState = MutableStateFlow(DetailUiState())
    /**
     * Holds whichever color extraction job ran last. extractColors cancels the previous job before
     * starting a new one. loadEmbyDetail and onCleared also cancel it.
     */
    private var colorExtractionJob: Job? = null
    /**
     * Season the episode loader wants to show but that is not in the season list yet.
     * applyTmdbSeasonList consumes it once the rebuilt list contains that season. selectSeason and
     * loadSeriesDetail clear it so an automatic target never overrides a later choice.
     */
    internal var deferredTargetSeason: Int? = null
    /**
     * Cast job for library titles. loadCastInfo cancels the previous one, so a slow credits call
     * for an older entry cannot publish over a newer cast.
     */
    private var loadCastJob: Job? = null
    // Job for cancelling previous load task to prevent concurrent requests
    private var loadDetailsJob: Job? = null
    /**
     * Each loadEpisodes call cancels the previous run. Otherwise an older database snapshot
     * delivered by the series subscription could overwrite the episodes built from a newer one.
     */
    private var loadEpisodesJob: Job? = null
    /**
     * Shared by loadRatings and loadEmbyRatings. loadRatings cancels it itself, and loadEmbyDetail
     * cancels it before calling loadEmbyRatings.
     */
    private var loadRatingsJob: Job? = null
    /**
     * Recommendations job. Under updateMutex it is cancelled and joined before a replacement
     * starts, so two loaders never write similarRecommendations at the same time.
     */
    private var loadSimilarJob: Job? = null
    /**
     * Cancelled by every loadSimklDetail call. simklDetailRequestToken also marks older results
     * stale in case one finishes after cancellation was requested.
     */
    private var loadSimklDetailJob: Job? = null
    // Trakt rating fetch cancellation and request-generation token
    private var loadTraktRatingJob: Job? = null
    // ── Lazy-loaded TMDB season episodes ──
    internal var localSeriesTmdbId: Int? = null
    /** （季号, 集号）；等 TMDb merge 后再滚动 */
    internal var pendingBrowseEpisode: Pair<Int, Int>? = null
    // ── Probe lifecycle ──
    private var probeJob: Job? = null
    /**
     * Version key the running probeJob belongs to. maybeProbeSelectedVersion compares it with the
     * selected version, so a second trigger for the same version leaves the running probe alone
     * while a different version replaces it.
     */
    private var probeVersionKey: String? = null
    /**
     * Collector of the progress sync revision flow. Each loadPlaybackProgress call cancels and
     * replaces it, so at most one collector reloads progress at a time.
     */
    private var remoteProgressReloadJob: Job? = null
    /**
     * Enrichment job started by loadRichMeta. awaitRichMetaWithTimeout joins it, and a new
     * loadRichMeta cancels it before starting the next one.
     */
    private var richMetaJob: Job? = null
    /**
     * Running season trailer request. loadSeasonTrailers cancels it, and
     * seasonTrailersRequestToken discards a result that arrives after a newer request.
     */
    private var seasonTrailersJob: Job? = null
    /** 啟動版本解析時標題欄的 runtime。 */
    private var versionMetadataRuntime: Int? = null
    /** 當前入口的版本選擇。 */
    internal var versionSelection: VersionSelection? = null
    // versions loading cancellation and version selection state
    private var versionsJob: Job? = null
    // ── 状态更新互斥锁（防止并发版本切换/收藏操作竞态） ──
    private val versionPreferenceMutex = Mutex()
    /** 版本任务代次，丟弃陳舊結果。 */
    internal val versionGeneration = AtomicInteger(0)
    /**
     * Source id used to resolve movie details by path and source; kept outside the shared UI state.
     * Set to the source of the local entry found by [loadTmdbDetail] before [loadMovieDetail] opens
     * its local path. 片源入口鎖定的 source_id，媒體流只觀察該片源。 Null makes getPlaybackPosition read
     * the local library instead of playback history. Starts from the Emby source passed in, but it
     * is a var and may be reassigned later.
     */
    internal var seedSourceId: String? = embySourceId
    /** 保護收藏操作的鎖 */
    private val favoriteMutex = Mutex()
    /**
     * Extracts palette colors from an image URL through the injected image loader. Both color
     * paths call getOrExtract with a backdrop or poster URL.
     */
    private val colorExtractor = ColorExtractor(context, imageLoader)
    /**
     * Read-only view that the screen collects. Every write goes through _uiState, mostly with
     * update so concurrent writers do not overwrite each other's fields.
     */
    val uiState: StateFlow<DetailUiState> = _uiState.asStateFlow()
    /**
     * Incremented by loadTraktRating, loadDetail and onCleared. A running Trakt fetch whose
     * captured token no longer equals the current value drops its result instead of writing it.
     */
    private val traktRatingRequestToken = AtomicInteger(0)
    /**
     * Incremented per season trailer request. Only the request holding the latest value may
     * publish its trailers.
     */
    private val seasonTrailersRequestToken = AtomicInteger(0)
    /**
     * Incremented per loadSimklDetail call. SimklDetailLoader receives the value it was started
     * with and can compare it against the current one.
     */
    internal val simklDetailRequestToken = AtomicInteger(0)
    /**
     * Season numbers whose TMDB episode fetch is running. A false result from add blocks a
     * duplicate request. The set is concurrent because entries are added on the caller's thread
     * and removed on the main dispatcher.
     */
    internal val tmdbSeasonFetchInFlight: MutableSet<Int> = ConcurrentHashMap.newKeySet()
    // ── Stale-update guard ──
    /**
     * Media path of the most recently requested detail load. Read inside update lambdas to detect
     * that the displayed media changed while a request was running.
     * 追蹤當前有效的 mediaId，用於防止快速切換 item 時的狀態混亂
     */
    internal val activeMediaId = AtomicReference<String?>(mediaId)
    /** 保護狀態更新的鎖，確保更新操作的原子性 (mutex for synchronizing shared state updates) */
    private val updateMutex = Mutex()

    /**
     * Runs during construction, so the entry passed to the constructor starts loading immediately.
     * Property initializers declared below this block, such as detailScreenActive, run only after
     * this block.
     */
    init {
        subscribeToMediaUpdates()
        loadDetail()
    }

    // Set only after the initial load has been started.
    private var detailScreenActive = true

    /**
     * Shared tuning constant for the TMDB episode loader.
     */
    companion object {
        /**
         * Number of seasons in the first pass of loadTmdbEpisodes. With seasons 1 to 5 the first
         * pass loads seasons 1 and 2, and a background pass loads 3, 4 and 5 one second later.
         */
        private const val TMDB_TV_SEASON_BATCH_SIZE = 2
    }

    /**
     * Loads the cast for a library entry. It marks the cast as loading, then prefers the cast
     * already present in rich metadata and calls the TMDB credits endpoint only when that cast is
     * missing or empty. Failures mark the cast as Failed.
     */
    class LoadCastCredits(
        private val media: MediaEntity,
        private val model: DetailViewModel,
    ) {
        /**
         * Every state write here is moved to the main dispatcher, so the caller may run this on
         * any dispatcher.
         */
        suspend fun run() {
            withContext(Dispatchers.Main) { CastLoadingState(model).run() }
            var members: List<CastMember> = emptyList()
            try {
                // Without a TMDB id the whole block is skipped, and an empty cast is still
                // published with Success.
                media.tmdbId?.toInt()?.let { tmdbId ->
                    // Ưu tiên cast có sẵn trong richMeta, chỉ gọi /credits khi không có.
                    val richMeta = model.awaitRichMetaWithTimeout(4_000L)
                    val richCast = richMeta?.cast?.takeIf { it.isNotEmpty() }
                    val fetched = if (richCast != null) {
                        Timber.i(
                            "[Detail] Fetching credits REUSE richMeta tmdbId=%d cast=%d (skip /credits API)",
                            tmdbId,
                            richCast.size,
                        )
                        // Directors come first, labelled with the director string, followed by
                        // actors. See richCastToCastMembers for de-duplication and the 25-entry
                        // cap.
                        model.richCastToCastMembers(richCast, richMeta?.directors ?: emptyList())
                    } else {
                        Timber.i(
                            "[Detail] Fetching credits FALLBACK /credits API tmdbId=%d (richMeta=%s)",
                            tmdbId,
                            if (richMeta == null) "null/timeout" else "empty-cast",
                        )
                        // The credits endpoint is chosen by forceMediaType, which is not passed
                        // here, so this call uses the movie credits endpoint.
                        model.fetchCastFromTmdb(tmdbId)
                    }
                    if (fetched != null) members = fetched
                }
                // Replaces any earlier cast list on the main dispatcher and sets Success, even
                // when the list is empty.
                withContext(Dispatchers.Main) { CastListUpdater(model, members).run() }
            } catch (e: Exception) {
                Timber.e(e, "[Detail] Load cast failed")
                withContext(Dispatchers.Main) {
                    MarkCastFailedState(model).run()
                }
            }
        }
    }

    /**
     * Small state writers used by LoadCastCredits. CastListUpdater is also used by the TMDB
     * secondary loaders. Each one sets castLoadingState, and only CastListUpdater replaces the
     * list itself.
     */
    class CastLoadingState(private val model: DetailViewModel) {
        fun run() { model._uiState.update { it.copy(castLoadingState = LoadStatus.Loading) } }
    }

    class CastListUpdater(
        private val model: DetailViewModel,
        private val members: List<CastMember>,
    ) {
        fun run() { model._uiState.update { it.copy(cast = members, castLoadingState = LoadStatus.Success) } }
    }

    class MarkCastFailedState(private val model: DetailViewModel) {
        fun run() { model._uiState.update { it.copy(castLoadingState = LoadStatus.Failed) } }
    }

    /**
     * Run by loadDetail on the main dispatcher before any loader starts. It stops a header probe
     * belonging to the previous entry. It also clears release date, pending scroll target and
     * seasons, and moves back to LOADING_BASIC. Fields such as title and ratings stay until the
     * new loader overwrites them.
     */
    class ResetOnMediaSwitch(private val model: DetailViewModel) {
        fun run() {
            model.cancelProbe("media_switch")
            model._uiState.update {
                it.copy(
                    releaseDate = null,
                    pendingScrollEpisodeId = null,
                    loadingPhase = LoadStage.LOADING_BASIC,
                    seasons = emptyList(),
                )
            }
        }
    }

    /**
     * Error publisher for loadDetail. An exception escaping a loader becomes FAILED with the error
     * produced by mapToDetailError, on the main dispatcher.
     */
    class PublishLoadError(
        private val model: DetailViewModel,
        private val e: Exception,
    ) {
        fun run() {
            model._uiState.update {
                it.copy(
                    loadingPhase = LoadStage.FAILED,
                    error = model.mapToDetailError(e),
                )
            }
        }
    }

    /**
     * Fetches one season through fetchTmdbSeasonEpisodes while holding a permit from the shared
     * semaphore, which caps parallel requests. A season missing from summaryBySeason passes a null
     * summary, and the show runtime serves as the fallback for episode runtimes.
     */
    private class FetchSeasonEpisodes(
        private val summaryBySeason: Map<Int, TmdbTvSeasonSummary>,
        private val seasonNumber: Int,
        private val semaphore: Semaphore,
        private val model: DetailViewModel,
        private val tmdbId: Int,
        private val detailResult: DetailResult,
    ) {
        suspend fun run() = summaryBySeason[seasonNumber].let { summary ->
            semaphore.withPermit {
                model.fetchTmdbSeasonEpisodes(
                    tmdbId = tmdbId,
                    seasonNumber = seasonNumber,
                    summary = summary,
                    runtimeFallback = detailResult.runtime,
                )
            }
        }
    }

    // Tải song song tập của từng season; semaphore giới hạn số request đồng thời.
    private class FetchAllSeasonEpisodes(
        private val seasonNumbers: List<Int>,
        private val summaryBySeason: Map<Int, TmdbTvSeasonSummary>,
        private val semaphore: Semaphore,
        private val model: DetailViewModel,
        private val tmdbId: Int,
        private val detailResult: DetailResult,
    ) {
        /**
         * Starts one async per season in the caller's scope and awaits them all. The result list
         * keeps the order of seasonNumbers, and a null entry means that season's fetch failed or
         * timed out.
         */
        suspend fun run(scope: CoroutineScope) = seasonNumbers.map { seasonNum ->
            scope.async { FetchSeasonEpisodes(summaryBySeason, seasonNum, semaphore, model, tmdbId, detailResult).run() }
        }.awaitAll()
    }

    /**
     * Copies the selected version's file, badges, codecs, runtime and progress into the state,
     * then asks for a header probe. When selectedVersionKey matches no version the state is
     * returned unchanged, but the probe check still runs.
     */
    internal fun applySelectedVersion() {
        _uiState.update { state ->
            val version = state.versions.firstOrNull { it.versionKey == state.selectedVersionKey }
                ?: return@update state
            // A version with a blank file path, for example one known only from metadata, leaves
            // the file list empty and filePath null.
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
            // playProgress is stored in whole seconds (positionMs divided by 1000), and
            // lastPlayedAt comes from the same record. Both become null when the version has no
            // progress.
            state.copy(
                runtime = runtime,
                videoBadge = version.videoBadge,
                hdrBadge = version.hdrBadge,
                audioBadge = version.audioBadge,
                techInfo = version.techInfo,
                filePath = version.filePath.takeIf { it.isNotBlank() },
                fileList = files,
                fileSize = version.fileSize,
                videoCodec = version.videoCodec,
                audioCodec = version.audioCodec,
                playProgress = version.progress?.let { (it.positionMs / 1000).toInt() },
                lastPlayedAt = version.progress?.lastPlayedAt,
            )
        }
        // Runs after the update so the probe sees the version that was just applied rather than
        // the previous one.
        maybeProbeSelectedVersion("version_applied")
    }

    /**
     * Rebuilds the season list by combining TMDB's season table in richMeta with the locally
     * collected episodes. It then picks the season to show and fetches that season's TMDB
     * episodes. It does nothing unless the state is a series whose episodes loaded successfully,
     * the local series has a TMDB id, and richMeta describes a TV show.
     */
    internal fun applyTmdbSeasonList(source: String) {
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

        // Season 0 and seasons TMDB lists with zero episodes are dropped here. A local season 0
        // still returns through collectedBySeason below.
        val tmdbSeasons = richMeta.seasons
            .filter { it.seasonNumber > 0 && it.episodeCount > 0 }
            .associateBy { it.seasonNumber }
        // With no qualifying TMDB season the local season list stays exactly as loadEpisodes built
        // it.
        if (tmdbSeasons.isEmpty()) {
            Timber.i(
                "[EpisodeSlots] tmdb=empty source=%s tmdbId=%d; local seasons only",
                source,
                tmdbId,
            )
            return
        }
        // Placeholder rows are excluded, so collectedCount counts only episodes the library
        // actually holds.
        val collected = state.episodes.filter { !it.isPlaceholder() }
        val collectedBySeason = collected.groupBy { it.seasonNumber }
        // Local seasons supply name and poster when TMDB has none.
        val localSeasons = state.seasons.associateBy { it.seasonNumber }

        // Specials (season 0) go after the numbered seasons.
        val seasonNumbers = (tmdbSeasons.keys + collectedBySeason.keys)
            .distinct()
            .sortedWith(compareBy({ it == 0 }, { it }))
        // Each season takes TMDB's name and poster when present, otherwise the local season's,
        // otherwise the formatted default name. The shown count is TMDB's episode count when
        // known. Example: TMDB lists 10 episodes and 7 files are collected, giving episodeCount 10
        // with collectedCount 7.
        val seasons = seasonNumbers.map { seasonNumber ->
            val brief = tmdbSeasons[seasonNumber]
            val collectedCount = collectedBySeason[seasonNumber]?.size ?: 0
            val tmdbEpisodeCount = brief?.episodeCount
            val name = brief?.name?.takeIf { it.isNotBlank() }
                ?: localSeasons[seasonNumber]?.name
                ?: formatSeasonName(seasonNumber)
            val posterPath = brief?.posterPath?.let { "https://img.media.example/t/p/w500$it" }
                ?: localSeasons[seasonNumber]?.posterPath
            SeasonInfo(
                seasonNumber,
                name,
                tmdbEpisodeCount ?: collectedCount,
                posterPath,
                collectedCount,
                tmdbEpisodeCount,
            )
        }

        // A season deferred by the episode loader wins only when the rebuilt list contains it;
        // otherwise the current season is requested.
        val deferred = deferredTargetSeason?.takeIf { target -> seasons.any { it.seasonNumber == target } }
        val requestedSeason = deferred ?: state.currentSeason
        // An unknown requested season yields index 0. selectedSeason then becomes that first
        // season's number, so the index and the season number always agree.
        val selectedIndex = seasons.indexOfFirst { it.seasonNumber == requestedSeason }.coerceAtLeast(0)
        val selectedSeason = seasons.getOrNull(selectedIndex)?.seasonNumber ?: requestedSeason
        // The deferred target is consumed once used, so later rebuilds fall back to the current
        // season.
        if (deferred != null) {
            deferredTargetSeason = null
        }

        // currentSeasonEpisodes is recomputed from the episodes inside the update rather than from
        // the snapshot read above, so episodes merged meanwhile are not lost.
        _uiState.update { current ->
            current.copy(
                seasonCount = seasons.size,
                seasons = seasons,
                currentSeasonIndex = selectedIndex,
                currentSeasonEpisodes = current.episodes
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
        // Loads TMDB episodes for the chosen season so episodes missing from the library can
        // appear next to collected ones.
        ensureTmdbSeasonEpisodes(selectedSeason, source)
    }

    /**
     * Cancels the running detail probe, if any, and clears its version key.
     */
    private fun cancelProbe(reason: String) {
        // A finished or inactive job is not cancelled again, but both fields are still cleared so
        // the next trigger starts fresh.
        val job = probeJob ?: return
        if (job.isActive) {
            Timber.i(
                "[MediaTechInfo] detail probe CANCEL reason=%s version=%s",
                reason, versionLogKey(probeVersionKey)
            )
            job.cancel()
        }
        probeJob = null
        probeVersionKey = null
    }

    /**
     * Awaits richMetaJob completion with timeout fallback.
     */
    private suspend fun awaitRichMetaWithTimeout(timeoutMs: Long): RichDetailMeta? {
        // With no enrichment ever started the caller gets null immediately, even if an earlier
        // richMeta sits in the state.
        val job = richMetaJob
        if (job == null) {
            Timber.d("[Detail] awaitRichMeta: richMetaJob is null, skip wait")
            return null
        }

        return try {
            try {
                // join returns at once for a finished or cancelled job. A timeout is swallowed so
                // the state's current richMeta is still returned to the caller.
                withTimeout(timeoutMs) {
                    job.join()
                }
            } catch (e: TimeoutCancellationException) {
                Timber.d("[Detail] awaitRichMeta: timeout(%dms), fallback", timeoutMs)
            }
            _uiState.value.richMeta
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Timber.w(e, "[Detail] awaitRichMeta: wait failed")
            null
        }
    }

    /**
     * Builds the player intent from a state snapshot: media identity, artwork, logo bounds, the
     * episode's season, number, title and still, and the version start request when one is given.
     * For an episode, the value passed as resultSeriesName is seriesTitle, else seriesKey, else
     * title; movies pass none.
     */
    internal fun buildPlayerIntent(
        mediaId: String,
        sourceType: String,
        sourceId: String,
        title: String,
        state: DetailUiState,
        episode: EpisodeInfo? = null,
        startRequest: PlaybackStartRequest? = null,
    ): Intent {
        // Safe bounds for the logo are measured only when there is a logo to place.
        val displayLogicalWH: IntArray? = if (state.logoUrl.isNullOrBlank()) null else PlayerBounds.getSafeBounds()
        val capturedPoster = state.posterPath
        val capturedBackdrop = state.backdropPath
        // Only episode playback carries a series name; movies pass null.
        val capturedTmdbId: String? = if (episode != null) {
            (state.seriesTitle ?: state.seriesKey ?: state.title)
        } else null
        val capturedEpisodeObj = episode
        return PlayerIntents.createPlayerIntent(
            context = context,
            mediaId = mediaId,
            sourceType = sourceType,
            resultSourceId = sourceId,
            resultMediaTitle = title,
            resultLogoUrl = state.logoUrl,
            resultLogoBounds = displayLogicalWH,
            resultSeriesName = capturedTmdbId,
            seasonNumber = capturedEpisodeObj?.seasonNumber,
            episodeNumber = capturedEpisodeObj?.episodeNumber,
            episodeName = capturedEpisodeObj?.title,
            thumbnailUrl = capturedPoster,
            backdropUrl = capturedBackdrop,
            episodeStillUrl = capturedEpisodeObj?.stillPath,
            resultVersionKey = startRequest?.version?.versionKey,
            resultMediaSourceId = (startRequest?.version?.playbackTarget as? PlaybackTarget.Emby)?.mediaSourceId,
            resultStartPositionMs = startRequest?.startPositionMs,
            resultStartFromBeginning = startRequest?.startFromBeginning == true,
            resultCanSwitchVersion = state.versions.size >= 2,
            contentRating = BadgeInputs.resolveContentRating(state),
            resultBadgeFileName = if (episode == null) {
                // Movies get a badge file name: the requested version's file name, else the
                // primary file's name. Episodes get none.
                startRequest?.version?.fileName ?: state.fileList.find { it.isPrimary }?.name
            } else null,
        )
    }

    /**
     * Fetches TMDB episodes for one season and merges them into the state. It returns without work
     * when the series has no TMDB id, for season 0 or lower, when TMDB does not list the season,
     * or when the same season is already being fetched.
     */
    private fun ensureTmdbSeasonEpisodes(seasonNumber: Int, source: String) {
        val tmdbId = localSeriesTmdbId ?: return
        if (seasonNumber <= 0) return
        val season = _uiState.value.seasons.find { it.seasonNumber == seasonNumber }
        if (season?.tmdbEpisodeCount == null) return
        if (!tmdbSeasonFetchInFlight.add(seasonNumber)) {
            Timber.d("[EpisodeSlots] season fetch already in flight tmdbId=%d season=%d", tmdbId, seasonNumber)
            return
        }

        // The active id is captured before the fetch, so the result can be dropped if another
        // title is opened meanwhile.
        val mediaIdAtStart = activeMediaId.get()
        viewModelScope.launch(Dispatchers.IO) {
            val tmdbSeason = fetchTmdbSeasonEpisodes(tmdbId, seasonNumber)
            withContext(Dispatchers.Main) {
                // Removed before the stale check, so a later request for this season is not
                // blocked even when this result is discarded.
                tmdbSeasonFetchInFlight.remove(seasonNumber)
                // Drop the result if another item became active meanwhile
                if (activeMediaId.get() != mediaIdAtStart) return@withContext
                // A failed fetch returns null and nothing is merged. Only the episode list, the
                // second element, is used here.
                mergeTmdbSeasonEpisodes(tmdbId, seasonNumber, tmdbSeason?.second ?: return@withContext)
            }
        }
    }

    /**
     * Cancels any earlier extraction and derives palette colors from the backdrop, falling back to
     * the poster. With neither image the new job ends without changing the state.
     */
    internal suspend fun extractColors() {
        colorExtractionJob?.cancel()
        colorExtractionJob = viewModelScope.launch {
            val url = _uiState.value.backdropPath ?: _uiState.value.posterPath ?: return@launch
            withContext(Dispatchers.Main) {
                _uiState.update { it.copy(colorExtractionState = LoadStatus.Loading) }
            }

            try {
                val colors = colorExtractor.getOrExtract(url)
                withContext(Dispatchers.Main) {
                    // ColorsApplier writes the extracted colors into the state.
                    ColorsApplier(colors, this@DetailViewModel)()
                }
            } catch (e: Exception) {
                Timber.w(e, "[Detail] Color extraction failed")
                withContext(Dispatchers.Main) {
                    _uiState.update { it.copy(colorExtractionState = LoadStatus.Failed) }
                }
            }
        }
    }

    /**
     * Used by the Emby and Plex loaders with an explicit image URL. Unlike extractColors it does
     * not cancel a previous job itself; loadEmbyDetail cancels colorExtractionJob before calling
     * it.
     */
    private suspend fun extractColorsUsingColorExtractor(imageUrl: String) {
        colorExtractionJob = viewModelScope.launch {
            withContext(Dispatchers.Main) {
                SetLoading(this@DetailViewModel)
            }
            try {
                val extractedColors = colorExtractor.getOrExtract(imageUrl)
                withContext(Dispatchers.Main) {
                    ApplyExtractedColors(extractedColors, imageUrl, this@DetailViewModel)
                }
            } catch (e: CancellationException) {
                // Rethrown so that cancelling the job does not log an error or call
                // SetFailed.
                throw e
            } catch (exception: Exception) {
                Timber.e(exception, "[Detail] Extract colors from Emby image failed: $imageUrl")
                withContext(Dispatchers.Main) {
                    SetFailed(this@DetailViewModel)
                }
            }
        }
    }

    private fun extractPlexGuid(item: PlexItem, provider: String): String? {
        val entryName = "$provider://"
        return (item.guid ?: emptyList()).mapNotNull { it.id }
            .firstOrNull { it.startsWith(entryName, ignoreCase = true) }
            ?.substring(entryName.length)
            ?.substringBefore("?")
            ?.substringBefore("/")
            ?.takeIf { it.isNotBlank() }
    }

    /** Fetches the movie/TV cast from TMDB; returns an empty list when the fetch fails. */
    suspend fun fetchCastFromTmdb(tmdbId: Int, forceMediaType: String? = null, prefetchedCredits: TmdbCredits? = null): List<CastMember> {
        // forceMediaType tv selects the TV credits endpoint; any other value, including null,
        // selects movie credits. Prefetched credits skip the network call entirely. Any failure
        // returns an empty list instead of throwing.
        return try {
            withContext(Dispatchers.IO) {
                val credits = prefetchedCredits
                    ?: if (forceMediaType == "tv") {
                        tmdbService.getTvCredits(tmdbId, ApiKeys.TMDB).let { TmdbCredits(it.cast, it.crew) }
                    } else {
                        tmdbService.getMovieCredits(tmdbId, ApiKeys.TMDB).let { TmdbCredits(it.cast, it.crew) }
                    }
                // Profile images use the w185 size, and a missing character name becomes an empty
                // string. Every cast entry is kept, in the order the response lists them.
                credits.cast.orEmpty().map {
                    CastMember(it.id, it.name, it.character.orEmpty(), it.profile_path?.let { path -> "https://images.cdn.example/t/p/w185$path" })
                }
            }
        } catch (e: Exception) {
            Timber.e(e, "[Detail] Failed to fetch cast from TMDB for id: $tmdbId")
            emptyList()
        }
    }

    /** Fetches TMDB details in the order the hint suggests, falling back to the other media type on failure. */
    private suspend fun fetchTmdbDetailWithTypeFallback(tmdbId: Int, mediaTypeHint: String?, language: String?): DetailResult {
        // With hint tv the TV endpoint is tried first; hint movie, and any other value including
        // null, try movie first. In every case a failure of the first call falls through to the
        // other type, and a failure of that second call propagates to the caller.
        if (mediaTypeHint == "tv") {
            // Try TV first, then movie
            return try {
                toResult(
                    tmdbService.getTvDetails(
                        seriesId = tmdbId,
                        apiKey = ApiKeys.TMDB,
                        language = language
                    )
                )
            } catch (e: Throwable) {
                toResult(
                    tmdbService.getMovieDetails(
                        movieId = tmdbId,
                        apiKey = ApiKeys.TMDB,
                        language = language
                    )
                )
            }
        } else if (mediaTypeHint == "movie") {
            // Try movie first, then TV
            return try {
                toResult(
                    tmdbService.getMovieDetails(
                        movieId = tmdbId,
                        apiKey = ApiKeys.TMDB,
                        language = language
                    )
                )
            } catch (e: Throwable) {
                toResult(
                    tmdbService.getTvDetails(
                        seriesId = tmdbId,
                        apiKey = ApiKeys.TMDB,
                        language = language
                    )
                )
            }
        }
        // Unknown type - try movie first, then TV
        return try {
            toResult(
                tmdbService.getMovieDetails(
                    movieId = tmdbId,
                    apiKey = ApiKeys.TMDB,
                    language = language
                )
            )
        } catch (e: Throwable) {
            toResult(
                tmdbService.getTvDetails(
                    seriesId = tmdbId,
                    apiKey = ApiKeys.TMDB,
                    language = language
                )
            )
        }
    }

    private fun isCurrentTraktRatingRequest(requestToken: Int, expectedActiveId: String?): Boolean {
        return requestToken == traktRatingRequestToken.get() &&
            (expectedActiveId == null || activeMediaId.get() == expectedActiveId)
    }

    /**
     * Requests the movie or TV detail with images appended and returns a w500 URL for the best
     * logo. Returns null when there are no logos or when any step throws.
     */
    private suspend fun fetchTmdbLogo(tmdbId: Int, isTvShow: Boolean): String? {
        return try {
            val tmdbLanguage = LanguageManager.tmdbLanguageCode

            val details = if (isTvShow) {
                tmdbService.getTvDetails(
                    seriesId = tmdbId,
                    apiKey = ApiKeys.TMDB,
                    language = tmdbLanguage,
                    appendToResponse = "images"
                )
            } else {
                tmdbService.getMovieDetails(
                    movieId = tmdbId,
                    apiKey = ApiKeys.TMDB,
                    language = tmdbLanguage,
                    appendToResponse = "images"
                )
            }

            val logos = when (details) {
                is TmdbMovieDetail -> details.images?.logos
                is TmdbTvDetail -> details.images?.logos
                else -> null
            }

            if (logos.isNullOrEmpty()) {
                Timber.d("[Detail] No logos found in TMDB for id=$tmdbId")
                return null
            }

            // Logos whose language equals the TMDB language code sort first, then higher vote
            // averages come before lower ones.
            val sortedLogos = logos.sortedWith(
                compareByDescending<TmdbImage> { it.iso_639_1 == tmdbLanguage }
                    .thenByDescending { it.vote_average }
            )

            val bestLogo = sortedLogos.firstOrNull()
            if (bestLogo == null) {
                Timber.d("[Detail] No suitable logo found in TMDB for id=$tmdbId")
                return null
            }

            val logoUrl = "https://images.cdn.example/t/p/w500${bestLogo.file_path}"
            Timber.d("[Detail] TMDB logo found for id=$tmdbId: $logoUrl")
            logoUrl
        } catch (e: Exception) {
            Timber.w(e, "[Detail] Failed to fetch TMDB logo for id=$tmdbId")
            null
        }
    }

    /**
     * Returns one TMDB season as a SeasonInfo plus its episodes. It reads the shared season cache
     * first and otherwise fetches with a 10 s limit. Timeouts and errors give null, while
     * cancellation of the caller propagates.
     */
    private suspend fun fetchTmdbSeasonEpisodes(
        tmdbId: Int,
        seasonNumber: Int,
        summary: TmdbTvSeasonSummary? = null,
        runtimeFallback: Int? = null,
    ): Pair<SeasonInfo, List<EpisodeInfo>>? {
        val tmdbLanguage = LanguageManager.tmdbLanguageCode
        // The timeout catch comes before the CancellationException catch because
        // TimeoutCancellationException is a subclass. Reversing them would rethrow a timeout
        // instead of treating it as a failed fetch.
        val season = try {
            // The shared season cache is checked before fetching from TMDB.
            val cached = com.garretec.tv.data.scraper.TmdbSeasonCache.getSeason(tmdbId, seasonNumber)
            if (cached != null) {
                Timber.d(
                    "[DetailDiag] TMDB tv season cache HIT id=%d season=%d episodes=%d",
                    tmdbId,
                    seasonNumber,
                    cached.episodes.size,
                )
                cached
            } else {
                withTimeout(10000L) {
                    FetchSeasonDetails(tmdbId, seasonNumber, this@DetailViewModel, tmdbLanguage).execute()
                }
            }
        } catch (e: kotlinx.coroutines.TimeoutCancellationException) {
            Timber.w(e, "[DetailDiag] TMDB tv season fetch TIMEOUT id=%d season=%d", tmdbId, seasonNumber)
            null
        } catch (e: kotlinx.coroutines.CancellationException) {
            throw e
        } catch (e: Exception) {
            Timber.w(e, "[DetailDiag] TMDB tv season fetch FAILED id=%d season=%d", tmdbId, seasonNumber)
            null
        } ?: return null

        val episodes = season.episodes
            .filter { it.episode_number > 0 }
            .sortedBy { it.episode_number }
            .map { backup ->
                EpisodeInfo(
                    id = "tmdb://tv/$tmdbId/season/$seasonNumber/episode/${backup.episode_number}",
                    episodeNumber = backup.episode_number,
                    seasonNumber = seasonNumber,
                    title = backup.name?.takeIf { it.isNotBlank() } ?: "Episode ${backup.episode_number}",
                    overview = backup.overview,
                    stillPath = backup.still_path?.let { "https://images.cdn.example/t/p/w780$it" },
                    runtime = backup.runtime ?: runtimeFallback,
                    airDate = backup.air_date,
                    playProgress = null
                )
            }

        // Season name: the fetched season's name, then the summary's, then a fixed English
        // default.
        val seasonName = season.name?.takeIf { it.isNotBlank() }
            ?: summary?.name?.takeIf { it.isNotBlank() }
            ?: "Season $seasonNumber"
        val itemCount = season.episodes.size
        val posterUrl = season.poster_path
            ?.let { "https://images.cdn.example/t/p/w500$it" }
            ?: summary?.poster_path?.let { "https://images.cdn.example/t/p/w500$it" }

        // collectedCount is 0 because these rows come from TMDB, not the library. tmdbEpisodeCount
        // prefers the summary's positive count over the fetched list size. Example: summary says
        // 10 and 9 episodes were fetched, giving episodeCount 9 and tmdbEpisodeCount 10.
        return SeasonInfo(
            seasonNumber = seasonNumber,
            name = seasonName,
            episodeCount = itemCount,
            posterPath = posterUrl,
            collectedCount = 0,
            tmdbEpisodeCount = (summary?.episode_count?.takeIf { it > 0 } ?: season.episodes.size)
        ) to episodes
    }

    /**
     * A null or blank key returns null without a lookup. The lookup itself runs on the IO
     * dispatcher.
     */
    private suspend fun findLastPlayedEpisode(seriesKey: String?): LastPlayedEpisode? {
        if (seriesKey.isNullOrBlank()) return null
        return withContext(Dispatchers.IO) {
            FindLastPlayedEpisode(seriesKey, this@DetailViewModel).execute()
        }
    }

    /**
     * Default season label built from the season_format string resource with the season number.
     */
    private fun formatSeasonName(seasonNumber: Int): String {
        return context.getString(StringResources.season_format, seasonNumber)
    }

    /**
     * A null or blank key returns null; otherwise the saved browse position is read on the IO
     * dispatcher.
     */
    private suspend fun getBrowsePosition(seriesKey: String?): BrowsePosition? {
        if (seriesKey.isNullOrBlank()) return null
        return withContext(Dispatchers.IO) {
            findBrowsePosition(seriesKey, this@DetailViewModel)
        }
    }

    /**
     * playProgress is a percentage. Only 5 to 95 inclusive counts as resumable, so 3 (barely
     * started) and 97 (practically finished) do not.
     */
    private fun hasValidPlayProgress(episode: EpisodeInfo): Boolean {
        val progress = episode.playProgress ?: return false
        return progress in 5..95
    }

    /**
     * Resume means the primary episode has resumable progress or is the episode recorded as last
     * played. A null episode is never a resume.
     */
    private fun isPrimaryPlayResume(
        episode: EpisodeInfo?,
        lastPlayedEpisodeState: LastPlayedEpisode?,
    ): Boolean {
        return episode != null && (
            hasValidPlayProgress(episode) ||
                (lastPlayedEpisodeState != null && matchesLastPlayedEpisode(episode, lastPlayedEpisodeState))
            )
    }

    /**
     * The state is read before launching, so the block works with the state at the moment of the
     * click, not a later one.
     */
    private fun launchLegacyMedia(
        legacyMediaId: String?,
        source: String?,
        selectedEpisode: EpisodeInfo? = null,
    ) {
        val state = _uiState.value
        viewModelScope.launch {
            LaunchLegacyMediaBlock(selectedEpisode, this@DetailViewModel, legacyMediaId, source, state)()
        }
    }

    /**
     * Starts the background loads for a TMDB-only title with staggered delays: cast and rich
     * metadata after 250 ms, episodes and colors after 700 ms, OMDb, Trakt and Simkl after 1 s.
     * This lets the primary detail render first. Each loader is its own coroutine, and
     * runSecondaryLoader logs a failure without affecting the others.
     */
    private fun launchTmdbSecondaryLoaders(tmdbId: Int, result: DetailResult) {
        val mediaType = result.mediaType
        val imdbId = result.imdbId
        viewModelScope.launch(Dispatchers.IO) {
            delay(250L)
            runSecondaryLoader("cast", tmdbId, mediaType) {
                CastListUpdater(this@DetailViewModel, fetchCastFromTmdb(tmdbId, mediaType)).run()
            }
        }
        viewModelScope.launch(Dispatchers.IO) {
            delay(250L)
            runSecondaryLoader("richMeta", tmdbId, mediaType) {
                LoadRichMetaBlock(this@DetailViewModel, mediaType, tmdbId, result)()
            }
        }
        // Episode lists exist only for TV results.
        if (mediaType == "tv") {
            viewModelScope.launch(Dispatchers.IO) {
                delay(700L)
                runSecondaryLoader("episodes", tmdbId, mediaType) {
                    LoadTmdbEpisodesBlock(this@DetailViewModel, tmdbId, result)()
                }
            }
        }
        viewModelScope.launch(Dispatchers.IO) {
            delay(1000L)
            runSecondaryLoader("OMDb", tmdbId, mediaType) {
                loadTmdbOmdbRatings(imdbId, tmdbId, mediaType)
            }
        }
        // Trakt and Simkl manage their own jobs and stale checks, so they are not wrapped in
        // runSecondaryLoader.
        viewModelScope.launch {
            delay(1000L)
            loadTraktRating(tmdbId, imdbId, mediaType)
            loadSimklDetail(tmdbId, imdbId, mediaType)
        }
        viewModelScope.launch(Dispatchers.Default) {
            delay(700L)
            runSecondaryLoader("colors", tmdbId, mediaType) {
                // Fully qualified because the imported ColorExtractor from the color package has
                // the same simple name.
                com.garretec.mobile.ui.detail.ColorExtractor(this@DetailViewModel).run()
            }
        }
    }

    /**
     * Starts the player for a resolved version request. It first stops header probing so the probe
     * does not compete with playback for the same file.
     */
    private fun launchVersion(request: PlaybackStartRequest) {
        cancelProbe("play")
        val state = _uiState.value
        val fv = request.version
        // Local versions play their local path, falling back to the version key; every other kind
        // of version plays its version key.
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
            startRequest = request,
        )
        // The context here may not be an Activity, and starting an activity from such a context
        // needs FLAG_ACTIVITY_NEW_TASK.
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    /**
     * Replaces any running cast load with a new LoadCastCredits run for this entry.
     */
    suspend fun loadCastInfo(media: MediaEntity) {
        loadCastJob?.cancel()
        loadCastJob = viewModelScope.launch {
            LoadCastCredits(media, this@DetailViewModel).run()
        }
    }

    /**
     * Publishes the Emby cast. It uses the people embedded in the item, else fetches them from the
     * server, keeps only Actor entries and caps them at 20.
     */
    private suspend fun loadEmbyCast(item: EmbyItem, client: EmbyApiClient, userId: String) {
        try {
            withContext(Dispatchers.Main) {
                _uiState.update { it.copy(castLoadingState = LoadStatus.Loading) }
            }
            val people = item.people?.takeIf { it.isNotEmpty() }
                ?: item.id?.let { client.getItemPeople(userId, it) }
                ?: emptyList()
            val castMembers = people
                .filter { it.type == "Actor" }
                .take(20)
                .map { person ->
                    val personId = person.id
                    // Non-numeric Emby ids fall back to their hash code (0 when missing)
                    val numericId = personId?.toIntOrNull() ?: personId.hashCode()
                    CastMember(
                        id = numericId,
                        name = person.name ?: "Unknown",
                        character = person.role ?: "",
                        profilePath = person.id?.let { client.getPersonImageUrl(it, 200) }
                    )
                }
            Timber.i("[Detail][Emby] local cast loaded count=%d sample=%s (Emby internal ids — NOT TMDB ids, awaiting TMDB richMeta replace)",
                castMembers.size,
                castMembers.take(3).joinToString(",") { "${it.name}#${it.id}" })
            // An empty cast resets the state to NotStarted rather than Success, so the screen does
            // not present an empty loaded section.
            withContext(Dispatchers.Main) {
                _uiState.update { it.copy(
                    cast = castMembers,
                    castLoadingState = if (castMembers.isNotEmpty()) LoadStatus.Success else LoadStatus.NotStarted
                )
                }
            }
        } catch (e: Exception) {
            Timber.e(e, "[Detail] Load Emby cast failed")
            withContext(Dispatchers.Main) {
                _uiState.update { it.copy(castLoadingState = LoadStatus.Failed) }
            }
        }
    }

    private suspend fun loadEmbyDetail(embyPath: String, allowMetadataFallback: Boolean = false): Boolean {
        // Marks this path as the active media, so guards on activeMediaId discard late results
        // that belong to the previous entry.
        activeMediaId.set(embyPath)
        try {
            val sourceId: String? = resolveEmbySourceId(embyPath)
            if (sourceId == null) {
                throw Exception("Emby sourceId not provided")
            }

            val embyId: EmbyMediaIdParser.Id =
                EmbyMediaIdParser.parse(embyPath)
                ?: throw IllegalArgumentException("Invalid Emby media ID")

            val itemId: String = embyId.itemId
            Timber.d("[Detail] Parsed Emby path: sourceId=$sourceId, itemId=$itemId, fullPath=$embyPath")

            // Get source entity from database
            val source: MediaSourceEntity? = mediaSourceRepository.getSourceById(sourceId)
            if (source == null) {
                throw Exception("Source not found: $sourceId")
            }

            // Parse EmbyCredentials from source
            val credJson: String? = source.credentials
            if (credJson == null) {
                throw Exception("Credentials not found")
            }
            // The stored credentials JSON may contain fields EmbyCredentials does not declare;
            // ignoreUnknownKeys keeps those from failing the decode.
            val json: Json = Json { ignoreUnknownKeys = true }
            val creds: EmbyCredentials = json.decodeFromString(EmbyCredentials.serializer(), credJson)

            // Get API key for authentication
            val apiKey: String? = networkCredentialsRepository.getPassword(sourceId)

            // Create Emby API client
            val client: EmbyApiClient = EmbyApiClient(
                serverUrl = source.baseUrl,
                accessToken = apiKey.orEmpty(),
                sourceId = sourceId,
                httpClient = httpClient,
                userAgentProvider = embyUserAgentProvider,
                context = context
            )

            // Fetch item detail from server
            val userId: String = creds.userId
            // A missing item is turned into an exception so it follows the same failure path as a
            // missing source or missing credentials.
            val embyItem: EmbyItem? = client.getItemDetail(userId, itemId)
            if (embyItem == null) {
                throw Exception("Failed to get item detail")
            }

            Timber.i("[Detail] Emby item loaded: ${embyItem.name}")

            // Build image URLs
            var posterUrl: String? =
                embyItem.id?.let { id ->
                    client.getImageUrl(id, "Primary", 400)
                }

            // The backdrop comes from the item when it has backdrop tags, else from the item named
            // by parentBackdropItemId, else there is none.
            var backdropUrl: String? =
                if (!embyItem.backdropImageTags.isNullOrEmpty()) {
                    embyItem.id?.let { id ->
                        client.getImageUrl(id, "Backdrop", 1280)
                    }
                } else if (embyItem.parentBackdropItemId != null) {
                    client.getImageUrl(embyItem.parentBackdropItemId, "Backdrop", 1280)
                } else {
                    null
                }

            // The server logo is used only when the item has a Logo image tag.
            var logoUrl: String? =
                if (embyItem.imageTags?.containsKey("Logo") == true) {
                    embyItem.id?.let { id ->
                        client.getImageUrl(id, "Logo", 800)
                    }
                } else {
                    null
                }

            // Fallback: fetch logo from TMDB if the server has none
            if (logoUrl == null) {
                // Provider id keys are checked in three spellings. A non-numeric id skips the TMDB
                // logo lookup.
                val tmdbIdStr: String? = embyItem.providerIds?.let { ids ->
                    ids["Tmdb"] ?: ids["TMDB"] ?: ids["tmdb"]
                }
                val tmdbId: Int? = tmdbIdStr?.toIntOrNull()
                if (tmdbId != null) {
                    val isTvShow: Boolean = embyItem.type == "Series"
                    logoUrl = fetchTmdbLogo(tmdbId, isTvShow)
                    if (logoUrl != null) {
                        Timber.d("[Detail] Logo fetched from TMDB as fallback for Emby item: ${embyItem.name}")
                    }
                }
            }

            // Build FileInfo list from the item's media sources
            val embyFiles = embyItem.mediaSources.orEmpty().mapIndexed { index, mediaSource ->
                val path = mediaSource.path?.replace("\\", "/")
                // Display name fallback: the source's name, then the file name at the end of the
                // path, then the item name joined with the upper-cased container, for example
                // Movie.MKV.
                val displayName = mediaSource.name
                ?.takeIf { it.isNotBlank() }
                ?: path?.substringAfterLast("/")?.takeIf { it.isNotBlank() }
                ?: listOfNotNull(
                    embyItem.name,
                    mediaSource.container?.uppercase()
                ).joinToString(".")

                // The first source is the item's default and needs no source id in its path
                val filePath = EmbyMediaIdParser.build(
                    sourceId,
                    itemId,
                    if (index == 0) null else mediaSource.id
                )

                FileInfo(
                    mediaSourceId = mediaSource.id,
                    path = filePath,
                    name = displayName,
                    size = mediaSource.size?.takeIf { it > 0L },
                    isPrimary = index == 0
                )
            }

            // The primary file is the one at index 0, so for a non-empty list this is always the
            // first path; it is null when the item has no media sources.
            val primaryFilePath: String? =
                embyFiles.firstOrNull { it.isPrimary }?.path ?: embyFiles.firstOrNull()?.path

            // Update UI state
            withContext(Dispatchers.Main) {
                // Tech info uses the first media source's streams when it has any, else the item's
                // own streams. The run time passed with them likewise prefers the first source.
                _uiState.update { state ->
                    val tmdbId: Int? = embyItem.providerIds?.entries
                        ?.firstOrNull { it.key.equals("Tmdb", ignoreCase = true) }
                        ?.value?.toIntOrNull()
                    val mediaStreams = embyItem.mediaSources?.firstOrNull()?.mediaStreams
                        ?.takeIf { it.isNotEmpty() }
                        ?: embyItem.mediaStreams
                    val runTimeTicks = embyItem.mediaSources?.firstOrNull()?.runTimeTicks
                        ?: embyItem.runTimeTicks
                    val defaultFile = embyFiles.firstOrNull { it.isPrimary }
                    state.copy(
                        loadingPhase = LoadStage.LOADING_DETAILS,
                        mediaId = embyPath,
                        tmdbId = tmdbId,
                        title = embyItem.name ?: "Unknown",
                        seriesTitle = if (embyItem.type == "Series") embyItem.name else null,
                        year = embyItem.productionYear,
                        overview = embyItem.overview ?: "",
                        backdropPath = backdropUrl,
                        posterPath = posterUrl,
                        logoUrl = logoUrl,
                        genres = embyItem.genres ?: emptyList(),
                        // Run time ticks are 100 ns units; convert to minutes
                        runtime = embyItem.runTimeTicks?.let { ticks -> (ticks / 600_000_000).toInt() },
                        contentRating = embyItem.officialRating,
                        tmdbRating = embyItem.communityRating?.let { LoadState.Loaded(it.toFloat()) }
                            ?: LoadState.Idle,
                        imdbRating = LoadState.Idle,
                        rtTomatometer = embyItem.criticRating?.let { LoadState.Loaded(it.toFloat()) }
                            ?: LoadState.Idle,
                        metacriticScore = LoadState.Idle,
                        selectedVersionKey = null,
                        techInfo = EmbyTechInfoMapper.techInfo(mediaStreams, runTimeTicks),
                        cast = emptyList(),
                        isSeriesMode = embyItem.type == "Series",
                        seasons = emptyList(),
                        filePath = primaryFilePath ?: if (embyItem.type == "Series") embyPath else null,
                        fileList = embyFiles,
                        fileSize = defaultFile?.size ?: embyFiles.firstOrNull()?.size
                    )
                }
            }

            // Only movies resolve versions. The version whose key equals the opened path is
            // selected, else the first one.
            if (embyItem.type.equals("Movie", ignoreCase = true)) {
                val versions = MediaVersionMapper.emby(embyItem, source)
                val selectedVersion = versions.firstOrNull { it.versionKey == embyPath } ?: versions.firstOrNull()
                startVersions(
                    selectedVersion,
                    _uiState.value.tmdbId,
                    "movie",
                    versions
                )
            }

            // Rating and color jobs started for an earlier entry are cancelled before new ones
            // start.
            loadRatingsJob?.cancel()
            colorExtractionJob?.cancel()
            try {
                // Load ratings, cast, episodes and colors
                loadEmbyRatings(embyItem)
                loadEmbyCast(embyItem, client, userId)
                if (embyItem.type == "Series") {
                    loadEmbyEpisodes(embyItem, client, userId, sourceId)
                }
                backdropUrl?.let { bgUrl ->
                    extractColorsUsingColorExtractor(bgUrl)
                }

                val genres: String? = embyItem.genres?.joinToString(",")
                // The TMDB id is read again from providerIds for recommendations and rich
                // metadata. With no id, loadRichMeta clears richMeta and its loading flags.
                val tmdbId: Int? = embyItem.providerIds?.let { ids ->
                    ids["Tmdb"] ?: ids["TMDB"] ?: ids["tmdb"]
                }?.toIntOrNull()
                loadSimilarRecommendations(embyPath, genres, tmdbId)
                loadRichMeta(if (embyItem.type == "Series") "tv" else "movie", tmdbId)
            } finally {
                // Loading is marked complete even when a follow-up load fails
                withContext(Dispatchers.Main) {
                    _uiState.update {
                        it.copy(loadingPhase = LoadStage.COMPLETED)
                    }
                    // Applying the selection after COMPLETED fills the file and badge fields from
                    // the chosen version, if versions have arrived by then.
                    applySelectedVersion()
                }
            }

            return true
        } catch (e: CancellationException) {
            // Cancellation is rethrown here so it is never reported as a load failure.
            throw e
        } catch (e: Exception) {
            Timber.e(
                e,
                "[Detail] Load Emby detail failed source=%s fallback=%s",
                resolveEmbySourceId(embyPath),
                allowMetadataFallback
            )
            // With the fallback allowed, the caller restores its own state, so no failure is
            // published here.
            if (allowMetadataFallback) {
                return false
            }
            // Report the failure on the main thread
            withContext(Dispatchers.Main) {
                _uiState.update {
                    it.copy(
                        loadingPhase = LoadStage.FAILED,
                        error = AppError.UnknownError(e)
                    )
                }
            }
            return false
        }
    }

    /**
     * Loads all episodes of an Emby series, groups them by season and restores
     * the last watched season and episode.
     */
    private suspend fun loadEmbyEpisodes(
        item: EmbyItem,
        client: EmbyApiClient,
        userId: String,
        sourceId: String?
    ) {
        try {
            // A series without an id has no children to list. The method returns with
            // episodesLoadingState left unchanged.
            val seriesId = item.id ?: return
            withContext(Dispatchers.Main) {
                _uiState.update {
                    it.copy(
                        episodesLoadingState = LoadStatus.Loading
                    )
                }
            }
            
            // Fetch all child items of the series (seasons and episodes)
            val allItems = client.getItems(
                userId = userId,
                parentId = seriesId,
                true,
                limit = 1000
            )
            // Season artwork indexed by season id, used when an episode has no image of its own.
            // Seasons without an id or an image are left out.
            val seasonPrimaryById = allItems.asSequence()
                .filter { it.type == "Season" }
                .mapNotNull { season ->
                    val seasonId = season.id ?: return@mapNotNull null
                    val primary = client.getBestImageUrl(season, 400) ?: return@mapNotNull null
                    seasonId to primary
                }
                .toMap()
            
            // Episodes sort by season index, then by episode index; compareBy places missing
            // indexes first.
            val episodes = allItems.filter { it.type == "Episode" }
                .sortedWith(compareBy<EmbyItem> { it.parentIndexNumber }
                    .thenBy { it.indexNumber })
            
            // Makes up to three extra item requests to find a real file path for the series.
            val resolvedSeriesFilePath = resolveSeriesFilePathFromEpisodes(
                client = client,
                userId = userId,
                episodes = episodes
            )
            
            val fallbackSeriesBackdropUrl = item.backdropImageTags
                ?.firstOrNull()
                ?.let { tag -> client.getImageUrl(seriesId, "Backdrop", 400, tag, 0) }
            val fallbackSeriesPrimaryUrl = client.getBestImageUrl(item, 400)

            // Episode still: its Primary image, else its Thumb, else the image item it points to,
            // else its season's art, else the series backdrop or primary image.
            val episodeInfos = episodes.map { ep ->
                val epId = ep.id
                val hasPrimary = epId?.isNotBlank() == true && !ep.imageTags?.get("Primary").isNullOrBlank()
                val hasThumb = epId?.isNotBlank() == true && !ep.imageTags?.get("Thumb").isNullOrBlank()
                val stillPath = when {
                    epId.isNullOrBlank() -> null
                    hasPrimary -> client.getImageUrl(epId, "Primary", 400, ep.imageTags?.get("Primary"))
                    hasThumb -> client.getImageUrl(epId, "Thumb", 400, ep.imageTags?.get("Thumb"))
                    !ep.primaryImageItemId.isNullOrBlank() -> client.getImageUrl(
                        itemId = ep.primaryImageItemId,
                        imageType = "Primary",
                        maxWidth = 400
                    )
                    !ep.seasonId.isNullOrBlank() -> seasonPrimaryById[ep.seasonId]
                    else -> fallbackSeriesBackdropUrl ?: fallbackSeriesPrimaryUrl
                }
                // A missing number becomes episode 0 or season 1. Runtime ticks divide by
                // 600,000,000 to give minutes, so 27,000,000,000 gives 45. The air date holds only
                // the production year.
                EpisodeInfo(
                    filePath = "emby://$sourceId/${ep.id}",
                    episodeNumber = ep.indexNumber ?: 0,
                    seasonNumber = ep.parentIndexNumber ?: 1,
                    title = ep.name ?: "Unknown",
                    overview = ep.overview,
                    stillPath = stillPath,
                    runtime = ep.runTimeTicks?.let { (it / 600_000_000).toInt() },
                    airDate = ep.productionYear?.toString(),
                    id = "emby://$sourceId/${ep.id}"
                )
            }
            
            // Seasons are sorted ascending, so season 0 comes first here, unlike the library
            // loader, which puts it last.
            val episodesBySeason = episodeInfos.groupBy { it.seasonNumber }.toSortedMap()
            val seasonList = episodesBySeason.map { (seasonNumber, seasonEpisodes) ->
                SeasonInfo(
                    seasonNumber = seasonNumber,
                    name = formatSeasonName(seasonNumber),
                    episodeCount = seasonEpisodes.size,
                    posterPath = seasonEpisodes.firstOrNull()?.stillPath
                )
            }
            // The first season's number, which always equals the first key of episodesBySeason; 1
            // applies only when there are no episodes.
            val selectedSeason = seasonList.firstOrNull()?.seasonNumber
                ?: episodesBySeason.keys.firstOrNull()
                ?: 1
            val selectedSeasonEps = episodesBySeason[selectedSeason]
                ?.sortedWith(compareBy<EpisodeInfo> { it.seasonNumber }.thenBy { it.episodeNumber })
                ?: emptyList()
            // The series name is the key for play history and browse position lookups.
            val seriesKey = item.name

            // Look up the last played episode
            val lastPlayed = findLastPlayedEpisode(seriesKey)

            // Get position to determine folder view position (fallback if no last played)
            val position = if (lastPlayed != null) null else getBrowsePosition(item.name)

            // Calculate target season number
            val targetSeasonNum = lastPlayed?.seasonNumber ?: position?.seasonNumber
            
            // Target season: the last played one, else the saved browse position, else the first
            // season. A season number not in the list falls back to index 0.
            val finalTargetSeasonIndex = if (targetSeasonNum != null) {
                val idx = seasonList.indexOfFirst { it.seasonNumber == targetSeasonNum }
                if (idx >= 0) idx else 0
            } else 0
            
            // Ensure UI jumps to the correct folder/season
            val targetSeasonInfo = seasonList.getOrNull(finalTargetSeasonIndex)
            if (targetSeasonInfo == null && lastPlayed != null) {
                Timber.w("[Detail] Emby target season not found, fallback to first season. targetSeason=${lastPlayed.seasonNumber}")
            }

            // Calculate which episodes to load in the grid
            val targetFolderEpisodes = if (targetSeasonInfo != null) {
                episodesBySeason[targetSeasonInfo.seasonNumber]
                    ?.sortedWith(compareBy<EpisodeInfo> { it.seasonNumber }.thenBy { it.episodeNumber })
                    ?: emptyList()
            } else {
                // Fall back to the first season's episodes
                selectedSeasonEps
            }

            // The episode to scroll to matches the last played one by file path, or by season and
            // episode number. Without a last played episode nothing is scrolled.
            val continueEpisode = targetFolderEpisodes.find { episode ->
                lastPlayed?.episodeId == episode.filePath ||
                    (lastPlayed != null &&
                        episode.seasonNumber == lastPlayed.seasonNumber &&
                        episode.episodeNumber == lastPlayed.episodeNumber)
            }

            val primaryPlayEpisode = resolvePrimaryPlayEpisode(
                episodes = episodeInfos,
                lastPlayed = lastPlayed
            )
            // Resume is shown only when the chosen episode has resumable progress or is the last
            // played one.
            val isContinueWatching = isPrimaryPlayResume(primaryPlayEpisode, lastPlayed)

            withContext(Dispatchers.Main) {
                // filePath is replaced only when a real file path was found; otherwise the path
                // published by loadEmbyDetail stays.
                _uiState.update { currentState ->
                    currentState.copy(
                        // Set Emby episodes
                        episodes = episodeInfos,
                        seasons = seasonList,
                        currentSeason = targetSeasonInfo?.seasonNumber ?: selectedSeason,
                        episodeCount = episodeInfos.size,
                        seasonCount = seasonList.size, // Total folders
                        currentSeasonEpisodes = targetFolderEpisodes,
                        currentSeasonIndex = finalTargetSeasonIndex,
                        
                        // Restored Position Logic
                        pendingScrollEpisodeId = continueEpisode?.filePath,
                        episodesLoadingState = if (episodeInfos.isNotEmpty()) LoadStatus.Success else LoadStatus.NotStarted,
                        primaryPlayEpisode = primaryPlayEpisode,
                        primaryPlayIsResume = isContinueWatching,
                        filePath = resolvedSeriesFilePath ?: currentState.filePath
                    )
                }
            }
        } catch (e: Exception) {
            Timber.e(e, "[Detail] Load Emby episodes failed")
            withContext(Dispatchers.Main) {
                _uiState.update {
                    it.copy(
                        episodesLoadingState = LoadStatus.Failed
                    )
                }
            }
        }
    }

    /**
     * Launches the Emby ratings load as its own job and logs how long it took. The caller does not
     * wait for it.
     */
    private suspend fun loadEmbyRatings(embyItem: EmbyItem) {
        loadRatingsJob = viewModelScope.launch {
            val t = System.currentTimeMillis()
            ExternalRatingsLoader(embyItem, this@DetailViewModel).load()
            Timber.d("[Detail] Emby ratings load time: ${System.currentTimeMillis() - t}ms, item=${embyItem.name}")
        }
    }

    /**
     * Builds the library series' episodes, seasons and starting position from library rows and
     * play history, on the IO dispatcher. A failure marks episodes as Failed.
     */
    internal suspend fun loadEpisodes(episodes: List<MediaEntity>) {
        loadEpisodesJob?.cancel()
        loadEpisodesJob = viewModelScope.launch(Dispatchers.IO) {
            withContext(Dispatchers.Main) {
                _uiState.update {
                    it.copy(episodesLoadingState = LoadStatus.Loading)
                }
            }
            try {
                // 获取播放历史用于显示进度
                val allHistory = localMediaRepository.clearAllMedia()
                // History is keyed by mediaPath; when several records share a path, associateBy
                // keeps the last one.
                val historyMap = allHistory.associateBy { it.mediaPath }

                // pickEpisodeFiles decides which files represent each episode, and everything
                // below works only on its result.
                val episodeInfos = EpisodeVersionRules.pickEpisodeFiles(episodes, "detail.loadEpisodes")
                    .map { entity ->
                        val history = historyMap[entity.localPath]
                        // Progress percentage: 18,000,000,000 of 36,000,000,000 ticks gives 50. It
                        // needs a positive duration and position, else it is null. isWatched
                        // requires more than 90 % of the duration played.
                        val progress = if (history?.durationTicks != null && history.durationTicks > 0 && history.positionTicks > 0) {
                            (history.positionTicks.toDouble() / history.durationTicks * 100).toInt().coerceIn(0, 100)
                        } else null

                        EpisodeInfo(
                            id = entity.localPath,
                            episodeNumber = entity.episodeNumber ?: 0,
                            seasonNumber = entity.seasonNumber ?: 1,
                            title = entity.title.ifBlank { context.getString(R.string.episode_number, entity.episodeNumber ?: 0) },
                            overview = entity.overview,
                            stillPath = entity.stillPath ?: entity.posterPath,
                            runtime = entity.runtimeMinutes,
                            playProgress = progress,
                            isWatched = history != null && history.durationTicks != null &&
                                history.positionTicks > history.durationTicks * 0.9,
                            filePath = entity.localPath,
                            lastPlayedAt = history?.lastPlayedDate,
                            sourceId = entity.sourceId,
                            sourceType = entity.sourceType.name
                        )
                    }
                    .sortedWith(compareBy({ it.seasonNumber }, { it.episodeNumber }))

                // 特别篇（第 0 季）排在最后
                val seasons = episodeInfos.groupBy { it.seasonNumber }.toSortedMap(compareBy<Int>({ it == 0 }, { it }))
                // Each season's count and collected count are the same here; TMDB totals are added
                // later by applyTmdbSeasonList.
                val seasonInfos = seasons.map { (seasonNum, eps) ->
                    SeasonInfo(
                        seasonNumber = seasonNum,
                        name = formatSeasonName(seasonNum),
                        episodeCount = eps.size,
                        posterPath = eps.firstOrNull()?.stillPath,
                        collectedCount = eps.size
                    )
                }

                // Fallback season when no target applies: the first after sorting, which is the
                // lowest numbered regular season, because season 0 sorts last.
                val firstSeasonNumber = seasonInfos.firstOrNull()?.seasonNumber ?: seasons.keys.firstOrNull() ?: 1
                var currentSeasonEpisodes = (seasons[firstSeasonNumber] ?: emptyList()).sortedBy { it.episodeNumber }

                // 查找上次播放的集，没有则取浏览位置
                val seriesKeyForSeason = _uiState.value.seriesKey ?: _uiState.value.seriesTitle ?: _uiState.value.title
                val seasonLastPlayed = findLastPlayedEpisode(seriesKeyForSeason)
                // The browse position is read only when the series has no play history.
                val browsePosition = if (seasonLastPlayed == null) getBrowsePosition(seriesKeyForSeason) else null

                val targetSeason = seasonLastPlayed?.seasonNumber ?: browsePosition?.seasonNumber
                // A target season missing from the list gives index 0, and initialEpPreview then
                // resolves to the first season.
                val targetSeasonIndex = targetSeason
                    ?.let { target -> seasonInfos.indexOfFirst { it.seasonNumber == target }.takeIf { it >= 0 } }
                    ?: 0

                val initialEpPreview = seasonInfos.getOrNull(targetSeasonIndex)
                if (initialEpPreview == null && seasonLastPlayed != null) {
                    Timber.w("[Detail] Local target season not found, fallback to first season. targetSeason=${seasonLastPlayed.seasonNumber}")
                }
                val hasTargetSeason = targetSeason != null && seasonInfos.any { it.seasonNumber == targetSeason }
                // priority is used only in the log below.
                val priority = when {
                    seasonLastPlayed != null && hasTargetSeason -> "lastPlayed"
                    browsePosition != null && hasTargetSeason -> "browse"
                    else -> "firstCollected"
                }

                withContext(Dispatchers.Main) {
                    // Hands the target season, browse position and whether the season is collected
                    // to ApplyDeferredTarget on the main dispatcher, before the episodes are
                    // published.
                    ApplyDeferredTarget(this@DetailViewModel, targetSeason, browsePosition, hasTargetSeason)()
                }

                Timber.i(
                    "[EpisodeSlots] default season priority=%s target=%s deferred=%s browseEpisode=%s",
                    priority,
                    targetSeason,
                    if (targetSeason != null && !hasTargetSeason) targetSeason else null,
                    browsePosition?.episodeNumber,
                )

                // Switches the visible episodes to the target season when that season exists in
                // the list.
                if (initialEpPreview != null) {
                    currentSeasonEpisodes = (seasons[initialEpPreview.seasonNumber] ?: emptyList()).sortedBy { it.episodeNumber }
                }

                // 当前季中要定位的集：优先上次播放的集，其次浏览位置
                val focusedEpisodeId = currentSeasonEpisodes.firstOrNull { ep ->
                    seasonLastPlayed?.episodeId == ep.id ||
                        (seasonLastPlayed != null &&
                            ep.seasonNumber == seasonLastPlayed.seasonNumber &&
                            ep.episodeNumber == seasonLastPlayed.episodeNumber)
                }?.id ?: browsePosition?.let { position ->
                    position.episodeNumber?.let { episodeNumber ->
                        currentSeasonEpisodes.firstOrNull {
                            it.seasonNumber == position.seasonNumber && it.episodeNumber == episodeNumber
                        }?.id
                    }
                }

                // The primary episode is chosen from all seasons, not only the visible one.
                val primaryPlay = resolvePrimaryPlayEpisode(episodeInfos, seasonLastPlayed)
                val primaryIsResume = isPrimaryPlayResume(primaryPlay, seasonLastPlayed)
                Timber.i(
                    "[DetailDiag] episodes resolved count=${episodeInfos.size} seasons=${seasonInfos.size} " +
                        "primaryEpisode=${primaryPlay?.seasonNumber}x${primaryPlay?.episodeNumber} " +
                        "primaryPath=${primaryPlay?.filePath}",
                )

                withContext(Dispatchers.Main) {
                    // Seasons and episodes are replaced wholesale, so any episodes merged from
                    // TMDB earlier give way to the library list.
                    _uiState.update {
                        it.copy(
                            seasons = seasonInfos,
                            episodes = episodeInfos,
                            currentSeason = initialEpPreview?.seasonNumber ?: firstSeasonNumber,
                            currentSeasonIndex = targetSeasonIndex,
                            currentSeasonEpisodes = currentSeasonEpisodes,
                            pendingScrollEpisodeId = focusedEpisodeId,
                            primaryPlayEpisode = primaryPlay,
                            episodesLoadingState = LoadStatus.Success,
                            primaryPlayIsResume = primaryIsResume
                        )
                    }
                }
            } catch (e: Exception) {
                Timber.e(e, "[Detail] Load episodes failed")
                Timber.e("[DetailDiag] episodes load failed reason=${e.message}")
                withContext(Dispatchers.Main) {
                    _uiState.update {
                        it.copy(episodesLoadingState = LoadStatus.Failed)
                    }
                }
            }
        }
    }

    /**
     * Publishes the media's file details and codec identities to the UI state on the main thread.
     */
    private suspend fun loadFileInfo(media: MediaEntity) {
        try {
            val embyPath = media.localPath
            val displayName = MediaTitleResolver.getTitleFromRemoteUrl(media) ?: MediaTitleResolver.getDisplayTitle(media)
            // A non-positive file size is shown as unknown (null). The display title prefers one
            // taken from a remote URL.
            val fileInfo = FileInfo(
                path = embyPath,
                name = displayName,
                size = if (media.fileSize > 0) media.fileSize else null,
                isPrimary = true,
            )
            withContext(Dispatchers.Main) {
                _uiState.update {
                    it.copy(fileList = listOf(fileInfo), videoCodec = media.videoIdentity, audioCodec = media.audioIdentity)
                }
            }
        } catch (e: Exception) {
            Timber.e(e, "[Detail] Load file info failed")
        }
    }

    /**
     * Resolves an IMDb navigation id (optionally prefixed with "movie/" or "tv/") to a TMDB entry
     * and loads that entry's detail.
     */
    private suspend fun loadImdbDetail(imdbNavigationId: String) {
        // Example: tv/tt0944947 gives hint tv and id tt0944947. A bare tt0944947 has no type
        // segment, so the hint is null. Anything without a tt id fails.
        val segments = imdbNavigationId.split('/').filter { it.isNotBlank() }
        val mediaTypeHint = segments.firstOrNull()?.takeIf { it == "movie" || it == "tv" }
        val imdbId = segments.lastOrNull()?.takeIf { it.startsWith("tt") }
            ?: imdbNavigationId.takeIf { it.startsWith("tt") }
            ?: throw IllegalArgumentException("Invalid IMDb navigation id: $imdbNavigationId")

        val startedAt = System.currentTimeMillis()
        Timber.i(
            "[DetailImdb] find START imdbId=%s hint=%s language=%s",
            imdbId,
            mediaTypeHint ?: "-",
            LanguageManager.tmdbLanguageCode,
        )
        val result = tmdbService.findByExternalId(
            externalId = imdbId,
            apiKey = ApiKeys.TMDB,
            externalSource = "imdb_id",
            language = LanguageManager.tmdbLanguageCode,
        )
        val movie = result.movie_results.firstOrNull()
        val tv = result.tv_results.firstOrNull()
        // A hinted type wins when TMDB returns a hit of that type; otherwise a movie hit is
        // preferred over a TV hit.
        val (mediaType, tmdbId) = when {
            mediaTypeHint == "tv" && tv != null -> "tv" to tv.id
            mediaTypeHint == "movie" && movie != null -> "movie" to movie.id
            movie != null -> "movie" to movie.id
            tv != null -> "tv" to tv.id
            else -> throw NoSuchElementException("TMDB find returned no result for IMDb id: $imdbId")
        }
        Timber.i(
            "[DetailImdb] find DONE imdbId=%s tmdbId=%d type=%s movieHits=%d tvHits=%d costMs=%d",
            imdbId,
            tmdbId,
            mediaType,
            result.movie_results.size,
            result.tv_results.size,
            System.currentTimeMillis() - startedAt,
        )
        // Continues as a TMDB entry in the type/id form that parseTmdbNavigationId splits.
        loadTmdbDetail("$mediaType/$tmdbId")
    }

    /**
     * Binds the Emby item matching the TMDB id; if it cannot be loaded, the previous state is restored.
     */
    private suspend fun loadMatchedEmbyDetail(tmdbId: Int, mediaType: String): Boolean {
        // A lookup failure is treated the same as finding no match; cancellation still propagates.
        val match = try {
            resolveEmbyTmdbMedia(tmdbId, mediaType)
        } catch (exception: CancellationException) {
            throw exception
        } catch (exception: Exception) {
            Timber.w(
                exception,
                "[DetailSource] Lookup unavailable tmdbId=%d type=%s; retaining metadata detail",
                tmdbId,
                mediaType,
            )
            null
        } ?: return false

        // Snapshot taken before loadEmbyDetail, which sets activeMediaId and may publish a partial
        // Emby state before failing.
        val previousState = _uiState.value
        val previousMediaId = activeMediaId.get()
        Timber.i(
            "[DetailSource] Bind Emby detail tmdbId=%d type=%s source=%s itemId=%s",
            tmdbId,
            mediaType,
            match.sourceId,
            match.itemId,
        )
        if (loadEmbyDetail(match.mediaId, true)) return true

        activeMediaId.set(previousMediaId)
        // Restoring the whole state also discards anything the failed Emby load wrote.
        _uiState.value = previousState
        Timber.w(
            "[DetailSource] Matched Emby detail unavailable tmdbId=%d; restored metadata fallback",
            tmdbId,
        )
        return false
    }

    /**
     * Loads a library title by path. It looks up the row, locks its source, loads progress and
     * basic info, and starts versions for movies. It then runs ratings, cast, recommendations,
     * playback state, related media and Simkl concurrently and waits for all of them before
     * COMPLETED.
     */
    private suspend fun loadMovieDetail(mediaId: String) {
        activeMediaId.set(mediaId)
        Timber.d("[Detail] \ud83d\udd0d loadMovieDetail called with id: $mediaId")
        Timber.d("[Detail] \ud83d\udd0d id length: ${mediaId.length}, contains '?': ${mediaId.contains("?")}, starts with 'smb://': ${mediaId.startsWith("smb://")}")

        val localMetadata = when (val fromSeeded = seedSourceId) {
            null -> {
                // Without a known source, resolve by path only (may be ambiguous when duplicates exist).
                localMediaRepository.deleteMediaForSource(mediaId)
            }

            else -> {
                localMediaRepository.findMediaBySourceAndPath(mediaId, fromSeeded)
            }
        }
        Timber.d("[Detail] \ud83d\udd0d getMediaByPath result: ${if (localMetadata != null) "FOUND (title=${localMetadata.title})" else "NOT FOUND"}")

        if (localMetadata == null) {
            Timber.e("[Detail] \u9242?Media not found in database for id: $mediaId")
            Timber.e("[DetailDiag] movie lookup failed id=$mediaId -> media=null")
            withContext(Dispatchers.Main) {
                _uiState.update { it.copy(
                    loadingPhase = LoadStage.FAILED,
                    error = AppError.NotFoundError(mediaId = mediaId)
                ) }
            }
            return
        }

        // The row's own source becomes the seed, so later progress and version lookups use this
        // source.
        seedSourceId = localMetadata.sourceId

        // Favorite status is only looked up when logged in and the media has a TMDB id
        val tmdbId = localMetadata.tmdbId
        // The favorite flag is read only for logged-in users and only for a row with a TMDB id;
        // otherwise it is false.
        val favorite = if (garretecAuthRepository.isLoggedIn && tmdbId != null) {
            localMediaRepository.observeMediaItem(tmdbId, localMetadata.mediaType)
        } else {
            false
        }
        // Also installs the progress sync collector for this path before basic info is shown.
        loadPlaybackProgress(localMetadata.localPath)

        withContext(Dispatchers.Main) {
            updateBasicInfo(localMetadata, favorite)
        }

        Timber.i("[DetailDiag] movie basicInfo id=$mediaId mediaPath=${localMetadata.localPath} tmdbId=${localMetadata.tmdbId} seriesName=${localMetadata.seriesName} mediaType=${localMetadata.mediaType}")
        loadFileInfo(localMetadata)

        // PRE-LOAD VERSIONS: Load versions immediately with local data
        if (localMetadata.mediaType == "movie") {
            // The row's own version is the seed from which startVersions resolves the full version
            // list.
            val localVersion = MediaVersionMapper.local(
                localMetadata,
                mediaSourceRepository.getSourceById(localMetadata.sourceId)
            )
            startVersions(localVersion, localMetadata.tmdbId, "movie")
        }

        _uiState.update { it.copy(loadingPhase = LoadStage.LOADING_DETAILS) }

        // coroutineScope returns only after every launched task finishes, so COMPLETED below means
        // all of them have ended.
        coroutineScope {
            launch { LoadRatingsTask(this@DetailViewModel, localMetadata)() }
            launch { LoadCastInfoTask(this@DetailViewModel, localMetadata)() }
            launch { LoadRecommendationsTask(this@DetailViewModel)() }
            launch { LoadPlaybackStateTask(this@DetailViewModel, mediaId, localMetadata)() }
            launch { LoadRelatedMediaTask(this@DetailViewModel, localMetadata)() }
            loadSimklDetail(localMetadata.tmdbId, localMetadata.imdbId, "movie")
        }

        // All detail loads have finished; apply the version selection
        _uiState.update { it.copy(
            loadingPhase = LoadStage.COMPLETED
        ) }
        applySelectedVersion()
    }

    /**
     * Loads the stored position for a path and publishes it. When a progress sync manager is
     * registered, it re-runs itself whenever the sync revision changes. Returns null when nothing
     * is stored; otherwise the result carries no information.
     */
    suspend fun loadPlaybackProgress(mediaPath: String): Unit? {
        val progressSync = progressSyncManagerOrNull()
        progressSync?.let { progressSyncManager ->
            progressSyncManager.reset()
            // The previous collector is cancelled first, which also replaces a collector whose
            // reload triggered this call.
            remoteProgressReloadJob?.cancel()
            remoteProgressReloadJob = viewModelScope.launch {
                // drop(1) skips the first emission, so only later revisions trigger a reload; the
                // reload runs in its own coroutine and restarts this collector.
                progressSyncManager.revision.drop(1).collectLatest {
                    viewModelScope.launch { loadPlaybackProgress(mediaPath) }
                }
            }
        }

        return withContext(Dispatchers.IO) {
            try {
                // With a seed source, progress comes from playback history for that source; the
                // library lookup runs only when there is no seed.
                val progress = seedSourceId
                    ?.let { sourceId -> playbackHistoryRepository.getProgress(mediaPath, sourceId) }
                    ?: if (seedSourceId == null) {
                        localMediaRepository.deleteMediaByPath(mediaPath)
                    } else {
                        null
                    }

                if (progress == null) {
                    return@withContext null
                }

                // Ticks are 100 ns units, so 10,000,000 ticks make one second
                val positionSec = (progress.positionTicks / 10_000_000).toInt()
                // Example: 36,000,000,000 ticks give 3,600 s.
                val durationSec = progress.durationTicks?.let { (it / 10_000_000).toInt() }
                // Newer progress from another device, if any, supplies lastPlayedAt and the device
                // name shown with it.
                val remoteHint = progressSync?.let {
                    withContext(Dispatchers.IO) {
                        it.findCloudProgressConflict(progress.mediaPath, progress.sourceId)
                    }
                }.also { hint ->
                    if (hint != null) {
                        Timber.i(
                            "[ProgressSync] detail hint device=%s playedAt=%d",
                            hint.deviceName,
                            hint.playedAt
                        )
                    }
                }
                // The state write happens on the main dispatcher even though the lookup ran on IO.
                withContext(Dispatchers.Main) {
                    applyPlaybackProgress(positionSec, progress, remoteHint)
                }
                Timber.d("[Detail] Loaded playback progress: ${positionSec}s / ${durationSec}s")
            } catch (e: Exception) {
                Timber.w(e, "[Detail] Failed to load playback progress")
            }
        }
    }

    /** Shows the stored position (seconds) and when and, for another device's newer progress, where it was played. */
    private fun applyPlaybackProgress(positionSec: Int, progress: PlaybackHistory, remoteHint: RemoteProgressHint?) {
        _uiState.update {
            it.copy(
                playProgress = positionSec,
                lastPlayedAt = remoteHint?.playedAt ?: progress.lastPlayedDate,
                remoteProgressDevice = remoteHint?.deviceName,
            )
        }
    }

    // Loads a Plex item addressed by a plex:// path and publishes it to the UI state.
    private suspend fun loadPlexDetail(plexPath: String) {
        activeMediaId.set(plexPath)
        try {
            val (sourceId, ratingKey) = parsePlexPath(plexPath)
            Timber.i("[Detail][Plex] load detail: sourceId=$sourceId, ratingKey=$ratingKey, path=$plexPath")

            val source = mediaSourceRepository.getSourceById(sourceId)
                ?: throw Exception("Plex source not found: $sourceId")

            // The factory receives the source's base URL and the source's id.
            val api = plexApiClientFactory(source.baseUrl, source.id)

            // 1. Fetch metadata
            val item = api.getMetadata(ratingKey).getOrThrow() ?: throw Exception("Plex item not found: $ratingKey")

            // 2. Extract external ids
            val originalTmdbIdStr = extractPlexGuid(item, "tmdb")
            val originalTmdbId = originalTmdbIdStr?.toIntOrNull()
            val imdbId = extractPlexGuid(item, "imdb")
            // Shows and seasons count as tv for TMDB lookups; everything else as movie.
            val type = if (item.type == "show" || item.type == "season") "tv" else "movie"
            Timber.i("[Detail][Plex] external ids: tmdbId=$originalTmdbId, imdbId=$imdbId, mediaType=$type, guidCount=${item.guid?.size ?: 0}")

            // 2b. 当 Plex 未提供 tmdbId 时，通过 IMDB ID 降级搜索 TMDB 补全。
            val tmdbFallback = if (originalTmdbId == null) resolveTmdbFallbackFromImdb(imdbId, type) else null
            // A TMDB id from the guids wins. The IMDb fallback runs only without one and may also
            // change the media type.
            val tmdbId = originalTmdbId ?: tmdbFallback?.second
            val finalType = tmdbFallback?.first ?: type
            Timber.i(
                "[Detail][Plex] tmdb resolution: directTmdbId=%s resolvedTmdbId=%s resolvedMediaType=%s imdbId=%s fallbackUsed=%s",
                originalTmdbId, tmdbId, finalType, imdbId, tmdbFallback != null
            )

            // 3. Fetch media elements (choose default media element)
            val mediaElement = item.media?.firstOrNull { it.selected == true }
                ?: item.media?.firstOrNull()

            // Prefers a part with a key that is not marked missing or inaccessible, else any part
            // with a key.
            val mediaPart = mediaElement?.part?.firstOrNull { it.key != null && it.exists != false && it.accessible != false }
                ?: mediaElement?.part?.firstOrNull { it.key != null }

            // Series have no single playable file
            val filePath = if (item.type == "show" || item.type == "season") null else plexPath

            // The file path falls back from the part's file to its key to the plex path. The
            // display name is the last segment of the file, key or title after backslashes become
            // slashes.
            val fileInfo = if (mediaPart != null) {
                listOf(
                    FileInfo(
                        mediaPart.file ?: mediaPart.key ?: plexPath,
                        (mediaPart.file ?: mediaPart.key ?: item.title ?: "Plex Media")
                            .replace("\\", "/")
                            .substringAfterLast("/"),
                        mediaPart.size,
                        isPrimary = true,
                    )
                )
            } else {
                emptyList()
            }

            // 4. If show or season, fetch its episodes
            val episodesList = when (item.type) {
                "show" -> api.getAllLeaves(ratingKey).getOrElse {
                    Timber.w(it, "[Detail][Plex] load show grandchildren failed: ratingKey=$ratingKey")
                    emptyList()
                }
                "season" -> api.getChildren(ratingKey).getOrElse {
                    Timber.w(it, "[Detail][Plex] load season children failed: ratingKey=$ratingKey")
                    emptyList()
                }
                else -> emptyList()
            }

            // A show lists all of its leaf items and a season its children. A failed request
            // yields no episodes rather than failing the detail. Only episode rows with a
            // ratingKey are kept.
            val episodeUiInfos = episodesList.filter { it.type == "episode" }.mapNotNull { episode ->
                val epRatingKey = episode.ratingKey ?: return@mapNotNull null
                // Duration is in milliseconds, so 2,580,000 gives 43 minutes. lastViewedAt is
                // multiplied by 1000 to milliseconds, and any positive view count marks the
                // episode watched.
                EpisodeInfo(
                    id = "plex://$sourceId/metadata/$epRatingKey",
                    episodeNumber = episode.index ?: 0,
                    seasonNumber = episode.parentIndex ?: 0,
                    title = episode.title ?: "Episode ${episode.index ?: ""}".trim(),
                    overview = episode.summary,
                    stillPath = api.getPosterUrl(episode, 600),
                    runtime = episode.duration?.let { (it.toLong() / 60000).toInt() },
                    airDate = episode.originallyAvailableAt,
                    isWatched = (episode.viewCount ?: 0) > 0,
                    filePath = "plex://$sourceId/metadata/$epRatingKey",
                    lastPlayedAt = episode.lastViewedAt?.let { it.toLong() * 1000L },
                )
            }

            // Seasons sorted ascending by parent index; an episode without one landed in season 0.
            val seasons = episodeUiInfos.groupBy { it.seasonNumber }.toSortedMap().map { (season, seasonEpisodes) ->
                SeasonInfo(season, "第${season}季", seasonEpisodes.size)
            }

            val firstEpisode = episodeUiInfos.firstOrNull()

            // 5. Build Images and Cast
            val posterUrl = api.getPosterUrl(item, 600)
            val backdropUrl = api.getThumbUrl(item, 1280)

            // Roles without a tag are skipped. A non-numeric id falls back to the name's hash
            // code.
            val castList = item.role?.mapNotNull {
                val name = it.tag ?: return@mapNotNull null
                CastMember(
                    id = it.id?.toIntOrNull() ?: name.hashCode(),
                    name = name,
                    character = it.role ?: "",
                    profilePath = it.thumb?.let { thumb -> api.buildImageUrl(thumb, 300) }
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
                    val streams = mediaPart?.stream ?: emptyList()
                    // Duration prefers the part, then the media element, then the item.
                    val durationMs = mediaPart?.duration ?: mediaElement?.duration ?: item.duration
                    val videoStream = streams.firstOrNull { it.streamType == 1 }
                    // Each audio stream becomes an AudioTrack. Its lower-cased titles are searched
                    // for commentary, atmos and DTS:X markers, and its bitrate is multiplied by
                    // 1000.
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
                    // Without a video stream and without audio tracks there is no tech info at
                    // all.
                    val techInfo = if (videoStream == null && audioTracks.isEmpty()) {
                        null
                    } else {
                        val video = if (videoStream != null) {
                            val description = listOfNotNull(videoStream.displayTitle, videoStream.extendedDisplayTitle)
                                .joinToString(" ") { it.lowercase(Locale.ROOT) }
                            // Dynamic range order: the Dolby Vision flag or text, then HDR10+
                            // text, then the transfer characteristic (smpte2084 as HDR10,
                            // arib-std-b67 as HLG), then HDR10, HLG or HDR text, else SDR.
                            // Example: colorTrc smpte2084 with no DV or HDR10+ text gives HDR10.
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
                            // dvProfile is set only with the Dolby Vision flag, and
                            // hdr10PlusMetadata only for HDR10+.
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
                                colorMatrix = videoStream.colorSpace,
                                dynamicRange = dynamicRange,
                                dvProfile = if (videoStream.doviPresent == true) videoStream.doviProfile else null,
                                hdr10PlusMetadata = if (dynamicRange == MediaTechInfo.DynamicRange.Hdr10Plus) true else null,
                            )
                        } else {
                            null
                        }
                        // Subtitles keep their codec, language, title and the default, forced and
                        // hearing-impaired flags, with false when a flag is missing.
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
                        // Duration in seconds; zero or missing becomes null. Example: 7,200,000 ms
                        // gives 7200.0.
                        MediaTechInfo(
                            durationMs?.toLong()?.let { it.toDouble() / 1000 }?.takeIf { it > 0.0 },
                            video,
                            audioTracks,
                            subtitleTracks,
                            MediaTechInfo.Source.Server
                        )
                    }

                    // Plex publishes everything at once and goes straight to COMPLETED. External
                    // ratings are set to Loading, and a Plex rating fills tmdbRating when present.
                    state.copy(
                        loadingPhase = LoadStage.COMPLETED,
                        mediaId = plexPath,
                        tmdbId = tmdbId,
                        title = item.title ?: "Plex Media",
                        originalTitle = if (item.type == "show") item.title else item.originalTitle,
                        year = item.year,
                        overview = item.summary ?: "",
                        backdropPath = backdropUrl,
                        posterPath = posterUrl,
                        logoUrl = null,
                        genres = item.genre?.mapNotNull { it.tag } ?: emptyList(),
                        runtime = item.duration?.let { (it.toLong() / 60000L).toInt() },
                        contentRating = item.contentRating,
                        tmdbRating = item.rating?.let { LoadState.Loaded(it.toDouble().toFloat()) } ?: LoadState.Loading,
                        imdbRating = LoadState.Loading,
                        rtTomatometer = LoadState.Loading,
                        metacriticScore = LoadState.Loading,
                        videoBadge = mediaElement?.videoResolution?.uppercase(Locale.ROOT),
                        hdrBadge = null,
                        techInfo = techInfo,
                        cast = castList,
                        isSeriesMode = item.type == "show" || item.type == "season",
                        episodes = episodeUiInfos,
                        seasonCount = seasons.size,
                        episodeCount = episodeUiInfos.size,
                        seasons = seasons,
                        currentSeasonEpisodes = episodeUiInfos.filter {
                            it.seasonNumber == (seasons.firstOrNull()?.seasonNumber ?: it.seasonNumber)
                        },
                        currentSeason = seasons.firstOrNull()?.seasonNumber ?: 1,
                        episodesLoadingState = if (item.type != "show" && item.type != "season") {
                            LoadStatus.NotStarted
                        } else {
                            LoadStatus.Success
                        },
                        primaryPlayEpisode = firstEpisode,
                        filePath = filePath,
                        fileList = fileInfo,
                        fileSize = mediaPart?.size,
                        videoCodec = mediaElement?.videoCodec,
                    )
                }
            }

            if (backdropUrl != null) {
                extractColorsUsingColorExtractor(backdropUrl)
            }

            // Rich metadata needs a TMDB id, taken either from the guid or from the IMDb fallback.
            if (tmdbId != null) {
                Timber.i("[Detail][Plex] secondary enrich start tmdbId=%d type=%s imdbId=%s", tmdbId, finalType, imdbId)
                loadRichMeta(finalType, tmdbId)
            } else {
                Timber.w(
                    "[Detail][Plex] secondary enrich skip richMeta: no tmdbId after fallback, imdbId=%s type=%s",
                    imdbId, type
                )
            }
            viewModelScope.launch(Dispatchers.IO) {
                LoadRatings(tmdbId, finalType, imdbId)
            }
            Timber.i("[Detail][Plex] detail ready: title=${item.title}, type=${item.type}, filePath=$filePath, episodes=${episodeUiInfos.size}, tmdbId=$tmdbId, playable=${_uiState.value.isPlayable}")
        } catch (e: Exception) {
            Timber.e(e, "[Detail][Plex] load detail failed: path=$plexPath")
            withContext(Dispatchers.Main) {
                _uiState.update {
                    it.copy(
                        loadingPhase = LoadStage.FAILED,
                        error = AppError.UnknownError(e)
                    )
                }
            }
        }
    }

    private fun plexCastLabel(cast: CastMember): String {
        return "${cast.name}#${cast.id}"
    }

    /**
     * Refreshes tmdbRating for the current Plex title from TMDB within 4 s. The previous value
     * stays when the result is missing, zero or stale.
     */
    internal suspend fun loadPlexTmdbRating(tmdbId: Int, mediaType: String) {
        val requestId = activeMediaId.get()
        val before = _uiState.value.tmdbRating
        Timber.i("[Detail][Plex] TMDB rating refresh start tmdbId=%d type=%s previous=%s", tmdbId, mediaType, before)
        try {
            val language = LanguageManager.tmdbLanguageCode
            val score = withTimeout(4_000L) {
                FetchTmdbRating(mediaType, this@DetailViewModel, tmdbId, language)()
            }
            // Another entry became active during the request, so the score belongs to a title no
            // longer shown.
            val stale = requestId != activeMediaId.get()
            if (stale) {
                Timber.w("[Detail][Plex] TMDB rating discard stale tmdbId=%d type=%s active=%s expected=%s", tmdbId, mediaType, activeMediaId.get(), requestId)
                return
            }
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
    internal suspend fun loadRatings(media: MediaEntity) {
        // Replaces any running rating job. Titles with a positive TMDB id read only the TMDB vote
        // average; the rest use OMDb when they have an IMDb id. Titles with neither id get no
        // rating request.
        loadRatingsJob?.cancel()
        loadRatingsJob = viewModelScope.launch {
            val isSeries = media.mediaType == "tv"
            val tmdbId = media.tmdbId?.takeIf { it > 0 }
            val imdbId = media.imdbId?.takeIf { it.isNotBlank() }

            // ── TMDB ────────────────────────────────────────────────────────
            if (tmdbId != null) {
                // runCatching turns any TMDB failure into null, so the await below normally throws
                // only on cancellation.
                val tmdbDeferred = async {
                    runCatching { 
                        FetchTmdbVoteAverage(this@DetailViewModel, isSeries, tmdbId, LanguageManager.tmdbLanguageCode)()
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
                // A title with a TMDB id never reaches OMDb, even when the TMDB score is missing.
                return@launch // Stop here for TMDB records!
            }

            // ── OMDb (Everything else) ────────────────────────────────────────
            if (imdbId != null) {
                runCatching { omdbRepository.fetchRatings(imdbId)?.imdbRating ?: 0f }
                    .onSuccess { score ->
                        withContext(Dispatchers.Main.immediate) {
                            _uiState.update { it.copy(tmdbRating = LoadState.Loaded(score)) }
                        }
                    }
                    .onFailure { Timber.w(it, "OMDb async request failed") }
            }
        }
    }

    /**
     * Starts rich TMDB enrichment for the given id and keeps the job in richMetaJob. Prefetched
     * movie or TV details are passed on to ApplyEnrichment.
     */
    internal fun loadRichMeta(
        mediaType: String,
        tmdbId: Int?,
        prefetchedMovieDetail: TmdbMovieDetail? = null,
        prefetchedTvDetail: TmdbTvDetail? = null
    ) {
        richMetaJob?.cancel()
        // Without a valid id, the previous richMeta is cleared and both loading flags are turned
        // off, so no spinner stays visible.
        if (tmdbId == null || tmdbId <= 0) {
            Timber.i("[DetailEnrich] skip reason=no-tmdbId mediaType=%s", mediaType)
            _uiState.update {
                it.copy(
                    richMeta = null,
                    richMetaLoading = false,
                    seasonTrailersLoading = false
                )
            }
            return
        }
        // The active media at launch lets ApplyEnrichment drop results for an entry that is no
        // longer shown.
        val expectedId = activeMediaId.get()
        
        richMetaJob = viewModelScope.launch {
            ApplyEnrichment(
                mediaType,
                prefetchedMovieDetail,
                prefetchedTvDetail,
                tmdbId,
                this@DetailViewModel,
                expectedId,
            ).execute()
        }
    }

    /**
     * Loads the trailers for one season of the current series. Non-series titles, season 0 and
     * titles without a TMDB id only switch the loading flag off.
     */
    internal fun loadSeasonTrailers(seasonNumber: Int) {
        if (!_uiState.value.isSeriesMode) {
            Timber.d("[DetailEnrich] seasonTrailers skip reason=not-series-mode season=%d", seasonNumber)
            _uiState.update { it.copy(seasonTrailersLoading = false) }
            return
        }
        if (seasonNumber <= 0) {
            Timber.d("[DetailEnrich] seasonTrailers skip reason=special-season season=%d", seasonNumber)
            _uiState.update { it.copy(seasonTrailersLoading = false) }
            return
        }
        // richMeta's TMDB id is preferred over the state's tmdbId.
        val tmdbId = _uiState.value.richMeta?.tmdbId ?: _uiState.value.tmdbId
        if (tmdbId == null || tmdbId <= 0) {
            Timber.w("[DetailEnrich] seasonTrailers skip reason=no-tmdbId season=%d", seasonNumber)
            _uiState.update { it.copy(seasonTrailersLoading = false) }
            return
        }
        seasonTrailersJob?.cancel()
        val requestToken = seasonTrailersRequestToken.incrementAndGet()
        val expectedMediaId = activeMediaId.get()
        Timber.i(
            "[DetailEnrich] seasonTrailers launch tvId=%d season=%d token=%d",
            tmdbId,
            seasonNumber,
            requestToken
        )
        _uiState.update { it.copy(seasonTrailersLoading = true) }
        seasonTrailersJob = viewModelScope.launch {
            val trailers = detailEnrichmentRepository.fetchSeasonTrailers(
                tvId = tmdbId,
                seasonNumber = seasonNumber,
                language = LanguageManager.tmdbLanguageCode
            )
            // Two independent stale checks: a newer season request, then another media entry
            // opened meanwhile.
            if (requestToken != seasonTrailersRequestToken.get()) {
                Timber.i("[DetailEnrich] seasonTrailers discard stale season=%d token=%d", seasonNumber, requestToken)
                return@launch
            }
            if (expectedMediaId != null && activeMediaId.get() != expectedMediaId) {
                Timber.i("[DetailEnrich] seasonTrailers discard stale-by-media season=%d", seasonNumber)
                return@launch
            }
            _uiState.update { it.copy(seasonTrailers = trailers, seasonTrailersLoading = false) }
            Timber.i(
                "[DetailEnrich] seasonTrailers applied tvId=%d season=%d count=%d",
                tmdbId,
                seasonNumber,
                trailers.size
            )
        }
    }

    /**
     * Opens a library series by key. It finds the series' rows, records the TMDB id for season
     * lookups, publishes basic info from the first row, and loads file info and recommendations.
     * With no rows it publishes not found.
     */
    private suspend fun loadSeriesDetail(key: String) {
        activeMediaId.set(key)
        // Rows are filtered with matchSeriesItem, so the key may be TMDB_<id>, NAME_<name> or a
        // plain series name.
        val episodes = localMediaRepository.getUnscrapedMedia()
            .filter { matchSeriesItem(it.media, key) }
        Timber.i("[DetailDiag] series lookup key=$key matchedEpisodes=${episodes.size}")
        if (episodes.isEmpty()) {
            Timber.w("[DetailDiag] series lookup empty key=$key (will show failed state)")
            withContext(Dispatchers.Main) {
                _uiState.update {
                    it.copy(
                        loadingPhase = LoadStage.FAILED,
                        error = AppError.NotFoundError(key)
                    )
                }
            }
            return
        }
        val firstItem = episodes.first()
        val first = firstItem.media

        /** 优先使用带有 TMDB ID 的分集记录（部分分集可能缺失 tmdbId） */
        val showTmdbId = episodes.firstNotNullOfOrNull { item -> item.media.tmdbId?.takeIf { it > 0 } }
        // The first positive TMDB id among the rows; later rows can supply it when the first one
        // lacks it.
        localSeriesTmdbId = showTmdbId
        // The deferred season and browse episode belong to the previous series and are cleared.
        deferredTargetSeason = null
        pendingBrowseEpisode = null
        Timber.i(
            "[EpisodeSlots] local series key=%s tmdbId=%s files=%d",
            key,
            showTmdbId,
            episodes.size
        )
        // Favorite requires login and a favorite record on the first row.
        updateBasicInfo(
            first,
            isFav = garretecAuthRepository.isLoggedIn && firstItem.favorite != null,
            episodeCount = episodes.size,
        )

        _uiState.update { it.copy(loadingPhase = LoadStage.LOADING_DETAILS) }
        coroutineScope {
            // A newer detail request replaced this one
            if (activeMediaId.get() != key) return@coroutineScope
            launch { loadSeriesFileInfo(episodes.map { it.media }) }
            loadSimilarRecommendations(first.localPath, first.genres, localSeriesTmdbId)
        }
        _uiState.update { it.copy(loadingPhase = LoadStage.COMPLETED) }
        applySelectedVersion()
    }

    /**
     * Load local file metadata for a series detail (path, name, size, video/audio identity).
     */
    internal suspend fun loadSeriesFileInfo(episodes: List<MediaEntity>) {
        // Publishes a series folder label and the sorted list of episode files, with badges taken
        // from the first episode. Failures are only logged.
        try {
            if (episodes.isEmpty()) return
            val firstEpisode = episodes.first()
            var seriesPathClean = firstEpisode.localPath
            // Cloud paths are kept as they are; local paths are reduced to the series folder name
            if (!seriesPathClean.startsWith("guangya://") && !seriesPathClean.startsWith("baidu://")) {
                seriesPathClean = seriesPathClean.removeSuffix("/").removeSuffix("\\")
                val fileSeparator = maxOf(seriesPathClean.lastIndexOf('/'), seriesPathClean.lastIndexOf('\\'))
                if (fileSeparator != -1) {
                    seriesPathClean = seriesPathClean.substring(0, fileSeparator)
                    val folderSeparator =
                        maxOf(seriesPathClean.lastIndexOf('/'), seriesPathClean.lastIndexOf('\\'))
                    if (folderSeparator != -1) {
                        seriesPathClean = seriesPathClean.substring(folderSeparator + 1)
                    }
                }
            }
            // File names prefer a title from the remote URL, else one extracted from the path.
            // Sizes of zero or less become unknown. The list is sorted by name.
            val fileInfoList = episodes.map { episode ->
                FileInfo(
                    episode.localPath,
                    MediaTitleResolver.getTitleFromRemoteUrl(episode)
                        ?: MediaTitleResolver.extractTitleFromPath(episode.sourceType, episode.localPath),
                    episode.fileSize.takeIf { it > 0L },
                )
            }.sortedBy { it.name }
            withContext(Dispatchers.Main) {
                _uiState.update {
                    it.copy(
                        filePath = seriesPathClean,
                        fileList = fileInfoList,
                        videoBadge = firstEpisode.videoIdentity,
                        audioBadge = firstEpisode.audioIdentity
                    )
                }
            }
        } catch (e: Exception) {
            Timber.e(e, "[Detail] Load series file info failed")
        }
    }

    /**
     * 从 Emby 加载同系列/相似作品
     */
    internal suspend fun loadSimilarFromEmby(currentPath: String, limit: Int): List<UnifiedMediaItem> =
        withContext(Dispatchers.IO) { EmbySimilarLoader(currentPath, this@DetailViewModel, limit)() }

    /**
     * 从本地库按题材加载推荐内容
     */
    internal suspend fun loadSimilarFromLocal(
        currentPath: String,
        genres: List<String>,
        currentTmdbId: Int?,
        limit: Int
    ): List<UnifiedMediaItem> =
        withContext(Dispatchers.IO) {
            // The genre loader runs inside this IO context and receives it as its scope.
            GenreRecommendationsLoader(genres, this@DetailViewModel, currentPath, currentTmdbId, limit)(this)
        }

    /**
     * Load Simkl metadata for the current media (best-effort, non-critical).
     */
    internal fun loadSimklDetail(tmdbId: Int?, imdbId: String?, mediaType: String?) {
        // Loads Simkl data for the current title. Previous values are captured so a running
        // refresh can keep or restore them.
        Timber.i(
            "[DetailSimkl] loadSimklDetail: start tmdbId=%s imdbId=%s mediaType=%s",
            tmdbId,
            imdbId,
            mediaType
        )
        // The Simkl lookup needs at least one of the two ids.
        if (tmdbId == null && imdbId.isNullOrBlank()) {
            Timber.w("[DetailSimkl] loadSimklDetail: skip - tmdbId \u548c imdbId \u5747\u4e3a\u7a7a")
            return
        }
        val requestId = simklDetailRequestToken.incrementAndGet()
        val currentId = activeMediaId.get()
        val previousRating = _uiState.value.simklRating
        val previousDetail = _uiState.value.simklDetail
        // A rating already loaded stays visible during the refresh instead of switching to
        // Loading.
        if (previousRating !is LoadState.Loaded) {
            _uiState.update { it.copy(simklRating = LoadState.Loading, simklDetailLoading = true) }
        }
        loadSimklDetailJob?.cancel()
        loadSimklDetailJob = viewModelScope.launch {
            // The token and active media id let SimklDetailLoader detect stale results. A null
            // active id is passed as an empty string.
            SimklDetailLoader(requestId, this@DetailViewModel, currentId.orEmpty(), tmdbId, imdbId, mediaType, previousRating, previousDetail).load()
        }
    }

    /**
     * Loads a TMDB entry. A local library hit opens the series or movie detail, a known type first
     * tries a matching Emby item, and otherwise the TMDB detail is fetched and published before
     * secondary loaders start. Failures are mapped through mapToDetailError.
     */
    private suspend fun loadTmdbDetail(tmdbId: String) {
        activeMediaId.set("tmdb://$tmdbId")
        Timber.d("[Detail] loadTmdbDetail called with id: $tmdbId")

        // Example: tv/1399 gives hint tv and id 1399; 1399 alone gives no hint. A non-numeric id
        // fails with a parse error.
        val (mediaTypeHint, tmdbIdStr) = parseTmdbNavigationId(tmdbId)
        val tmdbIdInt = tmdbIdStr.toIntOrNull() ?: run {
            Timber.e("[Detail] Invalid TMDB ID: $tmdbId")
            withContext(Dispatchers.Main) {
                _uiState.update { it.copy(
                    loadingPhase = LoadStage.FAILED,
                    error = AppError.ParseError("Invalid TMDB ID: $tmdbId"),
                ) }
            }
            return
        }

        try {
            val existingMedia = localMediaRepository.findMediaByBsonId(tmdbIdInt)

            if (existingMedia != null) {
                Timber.i(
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
                // A TV hit with a series name becomes a series detail. A TV hit without one falls
                // through to the Emby and remote TMDB path. Any other hint, including none, opens
                // the row through loadMovieDetail.
                if (mediaTypeHint == "tv") {
                    val episodeRows = localMediaRepository.deleteMediaById(tmdbIdInt)
                    val seriesKeys = episodeRows.mapNotNull { it.seriesName }.toSet()
                    Timber.i(
                        "[DetailDiag] TMDB tv local episodes lookup id=%d count=%d seriesKeys=%s",
                        tmdbIdInt,
                        episodeRows.size,
                        seriesKeys.take(5),
                    )
                    val seriesKey = existingMedia.seriesName
                        ?: episodeRows.firstOrNull { !it.seriesName.isNullOrBlank() }?.seriesName
                    if (!seriesKey.isNullOrBlank()) {
                        Timber.i(
                            "[DetailDiag] TMDB tv local hit promoted to series detail key=%s",
                            seriesKey,
                        )
                        loadSeriesDetail(seriesKey)
                        return
                    }
                    Timber.w(
                        "[DetailDiag] TMDB tv local hit has no seriesName, fallback to remote TMDB detail id=%d",
                        tmdbIdInt,
                    )
                } else {
                    Timber.d("[Detail] Found existing media in DB for TMDB ID: $tmdbIdInt, title: ${existingMedia.title}")
                    // A movie hit locks the row's source before loading by path.
                    seedSourceId = existingMedia.sourceId
                    loadMovieDetail(existingMedia.localPath)
                    return
                }
            }

            // With a known type, a matching Emby item is tried before TMDB, and success replaces
            // the whole load.
            if (mediaTypeHint != null && loadMatchedEmbyDetail(tmdbIdInt, mediaTypeHint)) return

            Timber.d("[Detail] No existing media in DB, fetching from TMDB API for ID: $tmdbIdInt")

            withContext(Dispatchers.Main) {
                _uiState.update { it.copy(
                    loadingPhase = LoadStage.LOADING_BASIC,
                )
                }
            }

            val detail = withContext(Dispatchers.IO) {
                val region = LanguageManager.tmdbLanguageCode
                fetchTmdbDetailWithTypeFallback(tmdbIdInt, mediaTypeHint, region)
            }
            Timber.i("[Detail] TMDB detail loaded: id=$tmdbIdInt, type=${detail.mediaType}, title=${detail.title}")

            // Without a hint, the Emby match waits until TMDB has revealed the type.
            if (mediaTypeHint == null && loadMatchedEmbyDetail(tmdbIdInt, detail.mediaType)) return

            // As for a library title: the favorite flag is looked up only when logged in.
            val favorite = garretecAuthRepository.isLoggedIn &&
                localMediaRepository.observeMediaItem(tmdbIdInt, detail.mediaType)

            withContext(Dispatchers.Main) {

            _uiState.update { state ->
                val isTmdbTv = detail.mediaType == "tv"
                // Season count prefers TMDB's number of seasons, else it counts numbered
                // summaries. Episode counts default to 0, and movies get 0 for both.
                val sc = if (isTmdbTv) {
                    detail.seasonCount ?: detail.seasonSummaries.count { it.season_number > 0 }
                } else 0
                val ec = if (isTmdbTv) detail.episodeCount ?: 0 else 0
                // TV shows mark episodes as Loading because the secondary loaders fetch them
                // later.
                val loadMeta = if (isTmdbTv) LoadStatus.Loading else LoadStatus.NotStarted
                val peerSource = "tmdb://${detail.mediaType}/$tmdbIdInt"
                state.copy(
                    loadingPhase = LoadStage.LOADING_DETAILS,
                    mediaId = peerSource,
                    tmdbId = tmdbIdInt,
                    seriesKey = if (isTmdbTv) "tmdb://tv/$tmdbIdInt" else null,
                    title = detail.title,
                    seriesTitle = if (isTmdbTv) detail.title else null,
                    overview = detail.overview,
                    year = detail.year,
                    posterPath = detail.posterPath,
                    backdropPath = detail.backdropPath,
                    releaseDate = detail.releaseDate,
                    filePath = null,
                    logoUrl = detail.logoUrl,
                    genres = detail.genres,
                    runtime = detail.runtime,
                    contentRating = detail.contentRating,
                    isSeriesMode = isTmdbTv,
                    isFavorite = favorite,
                    seasonCount = sc,
                    episodeCount = ec,
                    episodesLoadingState = loadMeta,
                )
            }

            }

            val hasLogoHit = !(detail.logoUrl.isNullOrBlank())
            val imdb = detail.imdbId
            Timber.i(
                "[DetailTmdb] primary ready tmdbId=%d type=%s logoHit=%s imdbId=%s; secondary loaders start in background",
                tmdbIdInt, detail.mediaType, hasLogoHit, imdb,
            )

            // A zero or missing vote average leaves tmdbRating unchanged.
            detail.voteAverage?.takeIf { it > 0f }?.toFloat()?.let { rating ->
                _uiState.update { it.copy(tmdbRating = LoadState.Loaded(rating)) }
            }

            if (detail.mediaType == "movie") {
                // TMDB movies start version resolution with no seed version.
                startVersions(null, tmdbIdInt, "movie")
            }

            launchTmdbSecondaryLoaders(tmdbIdInt, detail)

            // COMPLETED is set while the secondary loaders may still be running.
            _uiState.update { it.copy(loadingPhase = LoadStage.COMPLETED) }
            applySelectedVersion()

            Timber.i("[DetailTmdb] primary completed tmdbId=%d type=%s", tmdbIdInt, detail.mediaType)

        } catch (e: Exception) {
            Timber.e(e, "[Detail] Failed to load TMDB detail for id: $tmdbIdInt")
            withContext(Dispatchers.Main) {
                _uiState.update { it.copy(loadingPhase = LoadStage.FAILED, error = mapToDetailError(e)) }
            }
        }
    }

    // Loads TMDB seasons and episodes for a TV show. Without requestedSeasons only the first batch
    // is loaded and the remaining seasons are loaded in the background and merged into the state.
    internal suspend fun loadTmdbEpisodes(
        tmdbId: Int,
        detailResult: DetailResult,
        requestedSeasons: List<Int>? = null
    ) {
        // Fetches TMDB seasons and episodes for a TV show in parallel. Without requestedSeasons it
        // publishes the first batch and schedules the rest; with them it merges the batch into the
        // existing lists.
        val seasonSummaries = detailResult.seasonSummaries
        val seasonByNumber = seasonSummaries.associateBy { it.season_number }
        // Season list: numbered summaries that have episodes; if none qualify, 1 to seasonCount.
        // Example: no summaries and seasonCount 3 gives [1, 2, 3].
        val allSeasons = seasonSummaries
            .filter { it.season_number > 0 && (it.episode_count ?: 0) > 0 }
            .map { it.season_number }
            .ifEmpty { (1..(detailResult.seasonCount ?: 0)).toList() }
            .distinct()
            .sorted()
        val targetSeasons = requestedSeasons ?: allSeasons.take(TMDB_TV_SEASON_BATCH_SIZE)
        Timber.i(
            "[DetailDiag] TMDB tv episodes load START id=%d title=%s summarySeasons=%d targetSeasons=%s declaredEpisodes=%s",
            tmdbId,
            detailResult.title,
            seasonSummaries.size,
            targetSeasons,
            detailResult.episodeCount
        )
        // No season to load leaves the episode section NotStarted rather than Failed.
        if (targetSeasons.isEmpty()) {
            Timber.w("[DetailDiag] TMDB tv episodes load SKIP id=%d reason=no-season-summary", tmdbId)
            withContext(Dispatchers.Main) {
                _uiState.update { it.copy(episodesLoadingState = LoadStatus.NotStarted) }
            }
            return
        }

        val seasonCollector = mutableListOf<SeasonInfo>()
        val episodeCollector = mutableListOf<EpisodeInfo>()
        withContext(Dispatchers.Default) {
            // supervisorScope keeps one failing season from cancelling the others, and runCatching
            // turns a failed request into a skipped season.
            supervisorScope {
                targetSeasons.map { sn ->
                    async {
                        val season = runCatching { tmdbService.getTvSeason(tmdbId, sn, ApiKeys.TMDB) }.getOrNull() ?: return@async null
                        val summary = seasonByNumber[season.season_number]
                        // A missing season number, or season 0, is shown as season 1.
                        val displaySeason = season.season_number?.takeIf { it > 0 } ?: 1
                        SeasonInfo(
                            name = season.name?.takeIf { it.isNotBlank() }
                                ?: summary?.name?.takeIf { it.isNotBlank() }
                                ?: "Season $displaySeason",
                            seasonNumber = displaySeason
                        ) to season.episodes.mapIndexedNotNull { index, ep ->
                            val epSn = ep.season_number ?: season.season_number ?: displaySeason
                            // Episode ids use tmdb_episode_<season>_<number>. A missing episode
                            // number uses the 1-based position in the response.
                            EpisodeInfo(
                                id = "tmdb_episode_${epSn}_${ep.episode_number ?: (index + 1)}",
                                title = ep.name?.takeIf { it.isNotBlank() } ?: "Episode ${ep.episode_number ?: (index + 1)}",
                                seasonNumber = epSn,
                                episodeNumber = ep.episode_number ?: (index + 1),
                                overview = ep.overview?.takeIf { it.isNotBlank() },
                                stillPath = ep.still_path?.let { "https://images.cdn.example/t/p/w780$it" },
                                runtime = ep.runtime ?: detailResult.runtime,
                                airDate = ep.air_date
                            )
                        }
                    }
                }.awaitAll()
            }.filterNotNull().forEach { (season, eps) ->
                seasonCollector.add(season)
                episodeCollector.addAll(eps)
            }
        }
        val mappedSeasons = seasonCollector
        val mappedEpisodes = episodeCollector

        // The first fetched season decides the fallback visible list.
        val selected = mappedSeasons.firstOrNull()?.seasonNumber
        val visibleEpisodes = selected?.let { season -> mappedEpisodes.filter { it.seasonNumber == season } } ?: emptyList()
        Timber.i(
            "[DetailDiag] TMDB tv episodes load DONE id=%d seasons=%d episodes=%d firstSeason=%s",
            tmdbId,
            mappedSeasons.size,
            mappedEpisodes.size,
            selected
        )
        withContext(Dispatchers.Main) {
            // The first pass replaces the lists. A background pass merges by season number and
            // episode id, keeping existing entries when duplicates occur, then sorts by season and
            // episode.
            _uiState.update { state ->
                // A background batch merges its seasons and episodes into the ones already shown.
                val seasons = if (requestedSeasons == null) {
                    mappedSeasons
                } else {
                    (state.seasons + mappedSeasons)
                        .distinctBy { it.seasonNumber }
                        .sortedBy { it.seasonNumber }
                }
                val episodes = if (requestedSeasons == null) {
                    mappedEpisodes
                } else {
                    (state.episodes + mappedEpisodes)
                        .distinctBy { it.id }
                        .sortedWith(compareBy({ it.seasonNumber }, { it.episodeNumber }))
                }
                // The current season is kept even when this batch does not include it; the visible
                // list then falls back to the batch's first season.
                val currentSeason = state.currentSeason
                val currentSeasonEpisodes = episodes.filter { it.seasonNumber == currentSeason }
                val selectedIndex = seasons.indexOfFirst { it.seasonNumber == currentSeason }
                // patchTvRuntimeFallback fills a missing show runtime with the episodes' average.
                patchTvRuntimeFallback(
                    state.copy(
                        episodes = episodes,
                        seasonCount = seasons.size,
                        episodeCount = episodes.size,
                        seasons = seasons,
                        currentSeasonIndex = if (selectedIndex < 0) 0 else selectedIndex,
                        currentSeasonEpisodes = if (currentSeasonEpisodes.isNotEmpty()) currentSeasonEpisodes else visibleEpisodes,
                        currentSeason = currentSeason,
                        episodesLoadingState = if (episodes.isNotEmpty()) LoadStatus.Success else LoadStatus.Failed,
                    )
                )
            }
        }

        // Only the first pass schedules the rest, one second later and as a single batch; the
        // background pass re-enters this method with requestedSeasons set.
        if (requestedSeasons == null && targetSeasons.size < allSeasons.size) {
            val remaining = allSeasons.drop(targetSeasons.size)
            Timber.i(
                "[DetailDiag] TMDB tv episodes background batch scheduled id=%d initial=%s remaining=%d",
                tmdbId,
                targetSeasons,
                remaining.size
            )
            viewModelScope.launch(Dispatchers.Default) {
                delay(1000L)
                runSecondaryLoader(
                    name = "episodes-background",
                    tmdbId = tmdbId,
                    mediaType = "tv",
                    block = {
                        loadTmdbEpisodes(tmdbId, detailResult, remaining)
                    }
                )
            }
        }
    }

    /**
     * Loads IMDb, Rotten Tomatoes and Metacritic scores from OMDb for a TMDB title. It is skipped
     * without an IMDb id or without configured API keys.
     */
    internal suspend fun loadTmdbOmdbRatings(imdbId: String?, tmdbId: Int, mediaType: String?) {
        if (imdbId.isNullOrBlank()) {
            Timber.w("[DetailTmdb] OMDb skip tmdbId=%d type=%s reason=missing_imdb_id", tmdbId, mediaType)
            return
        }
        if (omdbRepository.getApiKeys().isEmpty()) {
            Timber.w("[DetailTmdb] OMDb skip tmdbId=%d type=%s imdbId=%s reason=missing_api_key", tmdbId, mediaType, imdbId)
            return
        }

        // Previous values are kept so a missing field, or a failed request, restores what was
        // already shown.
        val previousImdbRating = _uiState.value.imdbRating
        val previousRtTomatometer = _uiState.value.rtTomatometer
        val previousMetacriticScore = _uiState.value.metacriticScore

        // Only the IMDb rating shows Loading; the other two keep their values during the request.
        _uiState.update { it.copy(imdbRating = LoadState.Loading) }

        runCatching {
            // OMDb gets 4 s, and a timeout ends up in onFailure because runCatching catches it.
            withTimeout(4000) {
                omdbRepository.fetchRatings(imdbId)
            }
        }.onSuccess { ratingsResult ->
            Timber.i("[DetailTmdb] OMDb loaded tmdbId=%d type=%s imdbId=%s imdb=%s rt=%s metacritic=%s", tmdbId,
                mediaType,
                imdbId,
                ratingsResult?.imdbRating,
                ratingsResult?.rtTomatometer,
                ratingsResult?.metacriticScore)
            // Each field falls back to its previous value on its own. The Rotten Tomatoes and
            // Metacritic scores are truncated to integers.
            _uiState.update { state ->
                val imdbRating =
                    ratingsResult?.imdbRating?.toFloat()?.let(LoadState::Loaded)
                        ?: previousImdbRating
                val rtTomatometer =
                    ratingsResult?.rtTomatometer?.toInt()?.let(LoadState::Loaded)
                        ?: previousRtTomatometer
                val metacriticScore =
                    ratingsResult?.metacriticScore?.toInt()?.let(LoadState::Loaded)
                        ?: previousMetacriticScore
                state.copy(
                    imdbRating = imdbRating,
                    rtTomatometer = rtTomatometer,
                    metacriticScore = metacriticScore
                )
            }
        } .onFailure { throwable ->
            Timber.w(throwable, "[DetailTmdb] OMDb failed tmdbId=%d type=%s imdbId=%s", tmdbId, mediaType, imdbId)
            _uiState.update { state ->
                state.copy(
                    imdbRating = previousImdbRating,
                    rtTomatometer = previousRtTomatometer,
                    metacriticScore = previousMetacriticScore
                )
            }
        }
    }

    /**
     * Loads the Trakt rating for the current title. It cancels and invalidates any earlier
     * request, and writes Loading, Loaded or an error state only while the same media is active.
     */
    internal fun loadTraktRating(
        tmdbId: Int?,
        imdbId: String?,
        mediaType: String,
        localPath: String? = null,
        sourceId: String? = null
    ) {
        loadTraktRatingJob?.cancel()
        val requestToken = traktRatingRequestToken.incrementAndGet()
        val requestMediaId = activeMediaId.get()

        loadTraktRatingJob = viewModelScope.launch {
            val tag = "[DETAIL_TRAKT]"
            // isTmdbId is true only when both a TMDB id and a non-blank IMDb id are present. With
            // either missing, the skip reason is logged and the state is left alone.
            val isTmdbId = tmdbId != null && !imdbId.isNullOrBlank()
            if (isTmdbId) {
                Timber.tag(tag).i("%s %s", "guard_ok", mapOf("medium" to mediaType, "tmdbId" to tmdbId.toString(), "imdbId" to imdbId.toString()).entries.joinToString(" ") { "${it.key}=${it.value}" })
            } else {
                val reason = when {
                    tmdbId == null -> "missing_tmdb_id"
                    else -> "missing_imdb_id"
                }
                Timber.tag(tag).i("%s %s", "guard_skip", mapOf("mediaType" to mediaType, "reason" to reason, "tmdbId" to tmdbId.toString(), "imdbId" to imdbId.toString()).entries.joinToString(" ") { "${it.key}=${it.value}" })
                return@launch
            }

            Timber.d("%s trace tmdbId=%s mediaType=%s", tag, tmdbId, mediaType)
            _uiState.update { it.copy(traktRating = LoadState.Loading) }

             // yield lets the Loading state be observed before the network call starts.
             kotlinx.coroutines.yield()

             try {
                // A fetch error is caught inside the timeout and becomes null; hitting the 10 s
                // limit also yields null.
                val traktRatingResult = withTimeoutOrNull(10000) {
                    try {
                        traktRepository.fetchRatings(tmdbId, imdbId, mediaType)
                    } catch (error: Exception) {
                        Log.w("DetailViewModel", "Failed to load trakt rating for ($mediaType, tmdbId=$tmdbId, imdbId=$imdbId)", error)
                        Timber.e(
                            Exception(error.message ?: "error"),
                            "[DetailViewModel] loadTraktRating: Detail-trigger failed for %s, tmdbId=%s, imdbId=%s",
                            mediaType, tmdbId, imdbId
                        )
                        null
                    }
                }

                val loadedRating = traktRatingResult?.rating?.toFloat()
                if (loadedRating != null) {
                    Timber.tag(tag).i("%s %s", "item_ok", mapOf("medium" to mediaType, "tmdbId" to tmdbId.toString(), "userRating" to loadedRating.toString()).entries.joinToString(" ") { "${it.key}=${it.value}" })
                } else {
                    Timber.tag(tag).i("%s %s", "item_not_found", mapOf("medium" to mediaType, "tmdbId" to tmdbId.toString()).entries.joinToString(" ") { "${it.key}=${it.value}" })
                }

                 // Mapping: a null result (error or timeout) becomes a retryable error; a result
                 // without a rating becomes a non-retryable not_found error; otherwise Loaded.
                 val traktRatingState = when {
                    traktRatingResult == null -> LoadState.Error(Exception("No rating available"), retryable = true)
                    loadedRating != null -> LoadState.Loaded(loadedRating)
                    else -> LoadState.Error(Exception("Not rated on Trakt"), reason = "not_found", retryable = false)
                 }
                // A newer request started while this one ran, so its result is discarded.
                if (requestToken != traktRatingRequestToken.get()) {
                    Timber.i("[DETAIL] trakt_rating_persist_skip reason=stale_request_token current=%d request=%d mediaId=%s", traktRatingRequestToken.get(), requestToken, requestMediaId)
                    return@launch
                }
                // This first update runs only when the media id was known at call time and a
                // rating loaded.
                val semanticReadyState = if (requestMediaId != null && loadedRating != null) {
                    _uiState.update { state ->
                        if (activeMediaId.get() != requestMediaId) {
                            Timber.i("[DETAIL] trakt_state_apply_skip reason=media_changed before=%s current=%s request=%d", requestMediaId, activeMediaId.get(), requestToken)
                            return@update state
                        }
                        Timber.i(
                            "[DETAIL] trakt_semantic_ready mediaId=%s current=%s rating=%s",
                            requestMediaId,
                            activeMediaId.get(),
                            loadedRating
                        )
                        state.copy(traktRating = traktRatingState)
                    }
                    true
                } else {
                    false
                }
                // Applied only while the same media is active. When the media id was null at the
                // start, any later non-null active id counts as a change.
                _uiState.update { state ->
                    if (activeMediaId.get() != requestMediaId) {
                        Timber.i("[DETAIL] trakt_state_apply_skip reason=media_changed before=%s current=%s request=%d", requestMediaId, activeMediaId.get(), requestToken)
                        return@update state
                    }
                    state.copy(traktRating = traktRatingState)
                }

                // semanticReadyState only decides whether this log line is written.
                if (!semanticReadyState) {
                    Timber.tag(tag).i(
                        "%s %s",
                        "detail_ui_refresh_skip",
                        mapOf(
                            "mediaType" to mediaType,
                            "tmdbId" to (tmdbId?.toString() ?: "-")
                        ).entries.joinToString(" ") { "${it.key}=${it.value}" }
                    )
                }
            } catch (error: CancellationException) {
                throw error
            } catch (error: Exception) {
                Timber.e(Exception(error.message ?: "error"), "[DetailViewModel] loadTraktRating: Failed to fetch autoRating for %s (tmdb=%s)", mediaType, tmdbId)
                _uiState.update { state ->
                    if (activeMediaId.get() != requestMediaId) {
                        Timber.i("[DETAIL] trakt_state_apply_skip reason=media_changed before=%s current=%s request=%d error=true", requestMediaId, activeMediaId.get(), requestToken)
                        return@update state
                    }
                    state.copy(
                        traktRating = LoadState.Error(error)
                    )
                }
            }
        }
    }

    /**
     * Map Exception/Error to specific AppError types with user-friendly messages
     */
    private fun mapToDetailError(e: Throwable): AppError {
        // The three specific socket exceptions are checked before IOException, their superclass,
        // so each gets its own message; a timeout carries code 408.
        return when (e) {
            // Network Related
            is java.net.UnknownHostException -> {
                val message = context.getString(R.string.error_cannot_connect_server)
                AppError.NetworkError(message, null)
            }
            is java.net.SocketTimeoutException -> {
                val message = context.getString(R.string.error_connection_timeout)
                AppError.NetworkError(message, 408)
            }
            is java.net.ConnectException -> {
                val message = context.getString(R.string.error_connection_failed)
                AppError.NetworkError(message, null)
            }
            is java.io.IOException -> {
                // Generic IO error (Network down, etc)
                val message = context.getString(R.string.error_network_error, e.message)
                AppError.NetworkError(message, null)
            }

            // Server Related (HTTP)
            is HttpException -> {
                // 401 and 403 map to permission errors, 404 to not found, 500, 502, 503 and 504 to
                // a server error, and any other code to a generic request error. Network errors
                // keep the HTTP code.
                when (e.code()) {
                    401 -> {
                        val message = context.getString(R.string.error_unauthorized)
                        AppError.PermissionError(message)
                    }
                    403 -> {
                        val message = context.getString(R.string.error_access_denied)
                        AppError.PermissionError(message)
                    }
                    404 -> {
                        val message = context.getString(R.string.error_media_not_found)
                        AppError.NotFoundError(message)
                    }
                    500, 502, 503, 504 -> {
                        val message = context.getString(R.string.error_server_error)
                        AppError.NetworkError(message, e.code())
                    }
                    else -> {
                        val message = context.getString(R.string.error_network_request_failed)
                        AppError.NetworkError(message, e.code())
                    }
                }
            }

            // Permission / Security
            is SecurityException -> {
                val message = context.getString(R.string.error_permission_denied, e.message)
                AppError.PermissionError(message)
            }

            // Parsing / Data Related
            is JsonParseException -> {
                val message = context.getString(R.string.error_data_parse_failed)
                AppError.ParseError(message, e.message)
            }

            // Fallback
             else -> AppError.UnknownError(e)
        }
    }

    /**
     * A series key is TMDB_<id>, NAME_<name> or a plain series name compared with seriesName.
     */
    private fun matchSeriesItem(media: MediaEntity, key: String): Boolean {
        return when {
            key.startsWith("TMDB_") -> {
                // "TMDB_42" and the aggregator's "TMDB_TV_42" yield 42. A non-numeric suffix yields
                // null, which matches only media whose tmdbId is null.
                val tmdbId = key.substringAfterLast("_", key).toIntOrNull()
                media.tmdbId == tmdbId
            }
            key.startsWith("NAME_") -> {
                val seriesName = key.removePrefix("NAME_")
                media.seriesName == seriesName
            }
            else -> media.seriesName == key
        }
    }

    /**
     * episodeId may hold either an episode id or a file path. Season plus episode number matches
     * any copy of that episode.
     */
    private fun matchesLastPlayedEpisode(episode: EpisodeInfo, state: LastPlayedEpisode): Boolean {
        return episode.id == state.episodeId ||
            episode.filePath == state.episodeId ||
            (episode.seasonNumber == state.seasonNumber && episode.episodeNumber == state.episodeNumber)
    }

    /**
     * Starts a header probe for the selected version when its tech info lacks video or audio
     * details, and stores the result in probedTechInfo under the version key.
     */
    private fun maybeProbeSelectedVersion(reason: String) {
        val service = mediaHeaderProbeService ?: return
        val state = _uiState.value
        val selectedVersion = BadgeInputs.findSelectedVersion(state)
        // Only local versions qualify, and only those not yet probed that lack video info or audio
        // tracks. They also need a local playback target and a request whose kind resolves.
        val probeRequest = selectedVersion
            ?.takeIf { version ->
                version.origin == MediaVersion.Origin.LOCAL &&
                    !state.probedTechInfo.containsKey(version.versionKey) &&
                    (version.techInfo?.video == null || version.techInfo.audioTracks.isEmpty())
            }
            ?.let { version ->
                val target = version.playbackTarget as? PlaybackTarget.Local ?: return@let null
                ProbeRequest(
                    sourceType = version.sourceType,
                    sourceId = target.sourceId,
                    path = target.localPath,
                    fileSize = version.fileSize?.takeIf { it > 0L },
                    modifiedAtMillis = version.fileModifiedAt?.takeIf { it > 0L }
                ).takeIf { it.resolveKind() != null }
            }
        // No probe for an inactive screen, series mode or a missing request. A running probe for
        // another version is cancelled.
        if (!detailScreenActive || state.isSeriesMode || selectedVersion == null || probeRequest == null) {
            if (probeVersionKey != null && probeVersionKey != selectedVersion?.versionKey) {
                cancelProbe("not_needed")
            }
            return
        }
        // The same version is already being probed, so the running probe continues.
        if (probeVersionKey == selectedVersion.versionKey && probeJob?.isActive == true) return

        cancelProbe("switch")
        probeVersionKey = selectedVersion.versionKey
        Timber.i(
            "[MediaTechInfo] detail probe TRIGGER reason=%s version=%s %s",
            reason,
            versionLogKey(selectedVersion.versionKey),
            probeRequest.describe()
        )
        probeJob = viewModelScope.launch {
            when (val result = service.probe(probeRequest)) {
                is ProbeResult.Success -> {
                    val info = result.info
                    // The result is dropped if another version was selected while probing.
                    _uiState.update { current ->
                        val currentVersion = BadgeInputs.findSelectedVersion(current)
                            ?: return@update current
                        if (currentVersion.versionKey != selectedVersion.versionKey) {
                            return@update current
                        }
                        current.copy(
                            probedTechInfo = current.probedTechInfo + (selectedVersion.versionKey to info)
                        )
                    }
                }
                else -> {
                    Timber.w("[MediaTechInfo] detail probe FAILED version=%s result=%s", versionLogKey(selectedVersion.versionKey), result)
                }
            }
        }
    }

    /**
     * Merges one TMDB season into the episode list. Collected episodes keep their rows and borrow
     * missing overview, still, runtime and air date from TMDB. TMDB episodes without a local copy
     * become synthetic rows, and local episodes TMDB does not list are kept.
     */
    internal fun mergeTmdbSeasonEpisodes(tmdbId: Int, seasonNumber: Int, tmdbEpisodes: List<EpisodeInfo>) {
        var browseScrollTargetId: String? = null
        var syntheticCount = 0
        var localOnlyCount = 0
        // The counters are reset inside the lambda because update may run it more than once when
        // the state changes concurrently; only the final run's values survive.
        _uiState.update { state ->
            browseScrollTargetId = null
            // 本季已有的本地剧集，按集号分组
            val localSeasonEpisodes = state.episodes.filter {
                // TMDB rows already present for this season are excluded here, so merging the same
                // season twice replaces them instead of duplicating them.
                it.seasonNumber == seasonNumber && !EpisodeDates.isTmdbEpisode(it)
            }
            val localByEpisode = localSeasonEpisodes.groupBy { it.episodeNumber }
            val tmdbEpisodeNumbers = tmdbEpisodes.map { it.episodeNumber }.toSet()

            val merged = ArrayList<EpisodeInfo>()
            syntheticCount = 0
            for (tmdbEpisode in tmdbEpisodes) {
                val locals = localByEpisode[tmdbEpisode.episodeNumber]
                // Several local files with the same episode number all stay, each filled from the
                // same TMDB row.
                if (!locals.isNullOrEmpty()) {
                    // 本地剧集优先，缺失的元数据用 TMDb 补齐
                    merged.addAll(locals.map { local ->
                        local.copy(
                            overview = local.overview?.takeIf { !it.isBlank() } ?: tmdbEpisode.overview,
                            stillPath = local.stillPath?.takeIf { !it.isBlank() } ?: tmdbEpisode.stillPath,
                            runtime = local.runtime ?: tmdbEpisode.runtime,
                            airDate = local.airDate ?: tmdbEpisode.airDate,
                        )
                    })
                } else {
                    merged.add(tmdbEpisode)
                    syntheticCount++
                }
            }

            // TMDb 中没有的本地剧集也保留
            val localOnly = localSeasonEpisodes.filter { it.episodeNumber !in tmdbEpisodeNumbers }
            localOnlyCount = 0
            for (episode in localOnly) {
                merged.add(episode)
                localOnlyCount++
            }

            val seasonEpisodes = merged.sortedBy { it.episodeNumber }
            val otherSeasons = state.episodes.filter { it.seasonNumber != seasonNumber }
            // Other seasons are left unchanged. Season 0 sorts after every numbered season.
            val allEpisodes = (otherSeasons + seasonEpisodes).sortedWith(
                compareBy<EpisodeInfo>({ it.seasonNumber == 0 }, { it.seasonNumber }, { it.episodeNumber })
            )

            val pending = pendingBrowseEpisode
            // A browse position waiting for this season becomes a scroll target only when this
            // season is the one on screen.
            if (pending != null && pending.first == seasonNumber && state.currentSeason == seasonNumber) {
                browseScrollTargetId = seasonEpisodes.firstOrNull { it.episodeNumber == pending.second }?.id
            }
            // When another season is visible, its list is left unchanged.
            val currentSeasonEpisodes =
                if (state.currentSeason != seasonNumber) state.currentSeasonEpisodes else seasonEpisodes

            state.copy(
                episodes = allEpisodes,
                currentSeasonEpisodes = currentSeasonEpisodes,
                pendingScrollEpisodeId = browseScrollTargetId ?: state.pendingScrollEpisodeId,
            )
        }
        // The pending browse episode is consumed only once a scroll target was actually found.
        if (browseScrollTargetId != null) {
            pendingBrowseEpisode = null
        }

        val value = _uiState.value
        val collected = value.episodes.filterNot { EpisodeDates.isTmdbEpisode(it) }
        val playable = collected.filter { !it.filePath.isNullOrBlank() }
        val primary = value.primaryPlayEpisode
        Timber.i(
            "[EpisodeSlots] merge seriesKey=%s tmdbId=%d season=%d display=%d synthetic=%d localOnly=%d unaired=%d totalDisplay=%d collected=%d playable=%d primary=%s browseScroll=%s",
            value.seriesKey,
            tmdbId,
            seasonNumber,
            value.episodes.count { it.seasonNumber == seasonNumber },
            syntheticCount,
            localOnlyCount,
            value.episodes.count { it.seasonNumber == seasonNumber && EpisodeDates.parseAirDate(it) != null },
            value.episodes.size,
            collected.size,
            playable.size,
            primary?.let { "S${it.seasonNumber}E${it.episodeNumber}" },
            browseScrollTargetId,
        )
    }

    /**
     * Tops up a short recommendation list with TMDB recommendations from richMeta that are neither
     * already listed nor the current title. Example: limit 4 with one local item adds up to three
     * extras.
     */
    internal fun mergeWithRichMetaRecommendations(
        localOrEmby: List<UnifiedMediaItem>,
        limit: Int,
        currentTmdbId: Int?,
    ): List<UnifiedMediaItem> {
        // A list already at the limit, or no richMeta recommendations, returns the input
        // unchanged.
        if (localOrEmby.size >= limit) return localOrEmby
        val recommendations = _uiState.value.richMeta?.recommendations ?: emptyList()
        if (recommendations.isEmpty()) return localOrEmby

        val seenTmdbIds = localOrEmby.mapNotNull { it.tmdbId }.toMutableSet()
        if (currentTmdbId != null) {
            seenTmdbIds.add(currentTmdbId)
        }
        val remaining = limit - localOrEmby.size
        val extras = recommendations
            .filter { it.tmdbId !in seenTmdbIds }
            .take(remaining)
            .map { rec ->
                val releaseYear = rec.releaseDate
                    ?.takeIf { it.length >= 4 }
                    ?.substring(0, 4)
                    ?.toIntOrNull()
                // Extras are metadata only and not playable. The year is the first four characters
                // of the release date, so 2019-05-01 gives 2019.
                UnifiedMediaItem.MetaOnlyItem(
                    id = "tmdb://${rec.tmdbId}",
                    title = rec.title,
                    backdropPath = rec.backdropPath?.let { "https://img.media.example/t/p/w780$it" },
                    isPlayable = false,
                    mediaType = rec.mediaType,
                    year = releaseYear,
                    overview = rec.overview,
                    tmdbId = rec.tmdbId,
                    posterPath = rec.posterPath?.let { "https://img.media.example/t/p/w500$it" },
                    voteAverage = rec.voteAverage,
                )
            }
        if (extras.isEmpty()) return localOrEmby
        seenTmdbIds.addAll(extras.mapNotNull { it.tmdbId })
        return localOrEmby + extras
    }

    /**
     * Comma separated, trimmed, with blanks dropped: Drama, ,Crime gives [Drama, Crime]; null
     * gives an empty list.
     */
    private fun parseGenres(genresString: String?): List<String> {
        if (genresString == null) return emptyList()
        return genresString.split(",").map { it.trim() }.filter { !it.isBlank() }
    }

    private fun parsePlexPath(path: String): Pair<String, String> {
        val parts = path.removePrefix("plex://").split("/").filter { it.isNotEmpty() }
        val sourceId = embySourceId?.takeIf { !it.isBlank() }
            ?: parts.firstOrNull()
            ?: throw IllegalArgumentException("Invalid Plex path: $path")
        val ratingKey = if (parts.contains("metadata")) {
            parts.getOrNull(parts.indexOf("metadata") + 1)
        } else {
            parts.lastOrNull()
        } ?: throw IllegalArgumentException("Missing Plex ratingKey: $path")
        return sourceId to ratingKey
    }

    /** "movie/123" 或 "tv/123" 拆成（类型, id）；否则类型为 null */
    private fun parseTmdbNavigationId(navigationId: String): Pair<String?, String> {
        // Example: movie/27205 gives (movie, 27205). person/5 has no valid type and returns (null,
        // person/5), which later fails the integer parse.
        val parts = navigationId.split("/").filter { !it.isBlank() }
        if (parts.size >= 2 && (parts[0] == "movie" || parts[0] == "tv")) {
            return parts[0] to parts[1]
        }
        return null to navigationId
    }

    /**
     * Parses the stored trailer JSON array. Returns null for blank input or a parse failure, which
     * applyTrailers treats as no trailers.
     */
    internal fun parseTrailers(json: String?): List<TrailerInfo>? {
        if (json == null || json.isBlank()) return null
        return try {
            val infos = Gson().fromJson(json, Array<TrailerInfo>::class.java)!!
            infos.toList()
        } catch (e: Exception) {
            Timber.e(e, "[Detail] Failed to parse trailers")
            null
        }
    }

    /** 剧集模式下时长缺失时，用各集平均时长兜底 */
    internal fun patchTvRuntimeFallback(state: DetailUiState): DetailUiState {
        // Series only. The average covers positive runtimes, so 40 and 44 with a 0 give 42. It
        // fills state.runtime and richMeta.runtimeMinutes only where they are missing or zero.
        if (!state.isSeriesMode) return state
        val runtimes = state.episodes.mapNotNull { it.runtime }.filter { it > 0 }
        val averageRuntime = if (runtimes.isEmpty()) null else runtimes.average().toInt()
        if (averageRuntime == null) return state

        val needRuntime = (state.runtime ?: 0) <= 0
        var needRichMeta = false
        val richMeta = state.richMeta
        if (richMeta != null && (richMeta.runtimeMinutes ?: 0) <= 0) {
            needRichMeta = true
        }
        if (!needRuntime && !needRichMeta) return state

        Timber.i(
            "[DetailDiag] TV runtime fallback from episodes tmdbId=%d avg=%d needRuntime=%s needRichMeta=%s",
            state.tmdbId ?: -1,
            averageRuntime,
            needRuntime,
            needRichMeta,
        )
        val runtime = if (needRuntime) averageRuntime else state.runtime
        val meta = if (needRichMeta) {
            state.richMeta!!.copy(runtimeMinutes = averageRuntime)
        } else {
            state.richMeta
        }
        return state.copy(runtime = runtime, richMeta = meta)
    }

    /**
     * Koin may have no started context or no definition for the manager; either case yields null
     * and turns off remote progress features.
     */
    private fun progressSyncManagerOrNull(): ProgressSyncManager? =
        runCatching { GlobalContext.getOrNull()?.getOrNull<ProgressSyncManager>() }.getOrNull()

    /**
     * Rebuilds episode progress from the library for a local series and keeps the visible season's
     * list in step.
     */
    internal suspend fun refreshEpisodesProgress() {
        val seriesKey = _uiState.value.seriesKey ?: return
        // 以 "tmdb://tv/" 开头的 seriesKey 为 TMDB 虚拟剧集，跳过进度刷新
        if (seriesKey.startsWith("tmdb://tv/")) {
            // TMDB-only series have no library rows, so a refresh would empty the list.
            val snapshot = _uiState.value
            Timber.i(
                "[DetailDiag] skip episodes progress refresh for TMDB virtual series key=%s episodes=%d currentSeasonEpisodes=%d state=%s",
                seriesKey,
                snapshot.episodes.size,
                snapshot.currentSeasonEpisodes.size,
                snapshot.episodesLoadingState
            )
            return
        }
        withContext(Dispatchers.IO) {
            try {
                // 从本地DB重新查询进度
                val allMedia = localMediaRepository.getUnscrapedMedia()
                val matchedEntities = allMedia.filter { matchSeriesItem(it.media, seriesKey) }
                // Keeps the current list when the library returns nothing, so a transient empty
                // query does not blank the episodes.
                if (matchedEntities.isEmpty() && _uiState.value.episodes.isNotEmpty()) {
                    val snapshot = _uiState.value
                    Timber.w(
                        "[DetailDiag] skip empty episodes progress overwrite key=%s existingEpisodes=%d existingCurrentSeasonEpisodes=%d state=%s",
                        seriesKey,
                        snapshot.episodes.size,
                        snapshot.currentSeasonEpisodes.size,
                        snapshot.episodesLoadingState
                    )
                    return@withContext
                }
                val allHistory = localMediaRepository.clearAllMedia()
                val historyMap = allHistory.associateBy { it.mediaPath }

                val rawEpisodes = matchedEntities.map { it.media }
                val targetEpisodes = EpisodeVersionRules.pickEpisodeFiles(rawEpisodes, "detail.refreshProgress")

                // Uses the same progress percentage and 90 % watched rule as loadEpisodes.
                val updatedEpisodes = targetEpisodes.map { entity ->
                    val history = historyMap[entity.localPath]
                    EpisodeInfo(
                        filePath = entity.localPath,
                        episodeNumber = entity.episodeNumber ?: 0,
                        seasonNumber = entity.seasonNumber ?: 1,
                        title = entity.title.takeIf { it.isNotBlank() }
                            ?: context.getString(com.garretec.mobile.R.string.episode_number, entity.episodeNumber ?: 0),
                        overview = entity.overview,
                        stillPath = entity.stillPath ?: entity.posterPath,
                        runtime = entity.runtimeMinutes,
                        playProgress = if (history?.durationTicks != null && history.durationTicks!! > 0 && history.positionTicks > 0) {
                            ((history.positionTicks.toDouble() / history.durationTicks!!) * 100).toInt().coerceIn(0, 100)
                        } else null,
                        isWatched = history?.durationTicks?.let { duration -> history.positionTicks > duration * 0.9 } ?: false,
                        id = entity.localPath,
                        lastPlayedAt = history?.lastPlayedDate,
                        sourceId = entity.sourceId,
                        sourceType = entity.sourceType.name
                    )
                }.sortedWith(compareBy({ it.seasonNumber }, { it.episodeNumber }))

                withContext(Dispatchers.Main) {
                    _uiState.update {
                        it.copy(
                            episodes = updatedEpisodes,
                            currentSeasonEpisodes = updatedEpisodes
                                .filter { ep -> ep.seasonNumber == it.currentSeason }
                                .sortedBy { ep -> ep.episodeNumber },
                        )
                    }
                }
                Timber.d("[Detail] Refreshed ${updatedEpisodes.size} episodes progress")
            } catch (e: Exception) {
                Timber.e(e, "[Detail] Failed to refresh episodes progress")
            }
        }
    }

    /**
     * similar 推荐加载完成（Success / Failed）且可播放条目不足 4 个时，
     * 基于 currentTmdbId 用 richMeta 推荐重新合流补足；合流后数量未变则不更新状态。
     */
    internal fun remergeSimilarWithRichMeta(currentTmdbId: Int?) {
        val current = _uiState.value
        if (current.similarLoadingState != LoadStatus.Success &&
            current.similarLoadingState != LoadStatus.Failed) {
            Timber.d("[Recommend] remerge skip reason=not-ready state=%s", current.similarLoadingState)
            return
        }
        val playableCount = current.similarRecommendations.count { it !is UnifiedMediaItem.MetaOnlyItem }
        if (playableCount >= 4) {
            Timber.d("[Recommend] remerge skip reason=playable-enough playable=%d", playableCount)
            return
        }
        // MetaOnly entries are removed before merging, so the previous extras are replaced rather
        // than added to.
        val newMerged = mergeWithRichMetaRecommendations(
            localOrEmby = current.similarRecommendations.filter { it !is UnifiedMediaItem.MetaOnlyItem },
            limit = 4,
            currentTmdbId = currentTmdbId
        )
        if (newMerged.size == current.similarRecommendations.size) {
            Timber.d("[Recommend] remerge no-change size=%d", newMerged.size)
            return
        }
        _uiState.update { it.copy(similarRecommendations = newMerged) }
        Timber.i(
            "[Recommend] remerge local=%d metaOnly=%d total=%d trigger=richMeta-ready",
            playableCount, newMerged.size - playableCount, newMerged.size
        )
    }

    /**
     * The path's own source id wins, and the constructor's source id is the fallback.
     */
    internal fun resolveEmbySourceId(path: String): String? {
        return EmbyMediaIdParser.parse(path)?.sourceId
            ?: embySourceId.takeIf { !it.isNullOrBlank() }
    }

    /**
     * Picks the episode the Play button starts. Only playable episodes with a file path count. The
     * most recent one with 5 to 95 % progress wins, then the last played episode, then the first
     * playable episode of its season, then the first playable episode overall.
     */
    private fun resolvePrimaryPlayEpisode(
        episodes: List<EpisodeInfo>,
        lastPlayed: LastPlayedEpisode?
    ): EpisodeInfo? {
        val playable = episodes
            .filter { !isUnplayableEpisode(it) && !it.filePath.isNullOrBlank() }
            .sortedWith(compareBy<EpisodeInfo> { it.seasonNumber }.thenBy { it.episodeNumber })
        if (playable.isEmpty()) return null

        // 优先选择有有效进度且最近播放的剧集
        val recentlyPlayed = playable
            .filter { hasValidPlayProgress(it) && it.lastPlayedAt != null }
            .maxByOrNull { it.lastPlayedAt ?: 0L }
        if (recentlyPlayed != null) return recentlyPlayed

        // Example: last played S2E4 without a playable copy selects the first playable episode of
        // season 2.
        return lastPlayed?.let { last ->
            playable.firstOrNull { matchesLastPlayedEpisode(it, last) }
                ?: playable.firstOrNull { it.seasonNumber == last.seasonNumber }
        } ?: playable.first()
    }

    private suspend fun resolveSeriesFilePathFromEpisodes(
        client: EmbyApiClient,
        userId: String,
        episodes: List<EmbyItem>
    ): String? {
        // Use the first valid path among the first three episodes
        for (episode in episodes.take(3)) {
            val episodeId = episode.id ?: continue
            // Each attempt costs one item request, and lookups that return nothing are skipped.
            val detail = client.getItemDetail(userId, episodeId) ?: continue
            val path = detail.mediaSources.orEmpty().mapNotNull { it.path }.firstOrNull()
            if (!path.isNullOrBlank()) return path
        }
        return null
    }

    internal suspend fun resolveSourceType(mediaPath: String): String {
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

    /**
     * Resolves a TMDB id and type from an IMDb id, using the same preference as loadImdbDetail.
     * Returns null for a missing id, no hit or any error.
     */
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
            imdbId, mediaTypeHint, LanguageManager.tmdbLanguageCode
        )
        return try {
            val response = tmdbService.findByExternalId(
                imdbId,
                ApiKeys.TMDB,
                "imdb_id",
                LanguageManager.tmdbLanguageCode
            )
            val movie = response.movie_results.firstOrNull()
            val tv = response.tv_results.firstOrNull()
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
        return path?.replace("\\", "/")?.takeIf { it.isNotBlank() }
    }

    /**
     * Directors come first, labelled with the director string, falling back to a fixed label when
     * the resource lookup throws. Missing ids use the name's hash code. distinctBy keeps the first
     * entry for each id, so someone both directing and acting stays a director. At most 25 entries
     * are returned.
     */
    internal fun richCastToCastMembers(
        richCast: List<RichCastMember>,
        richDirectors: List<RichDirector>
    ): List<CastMember> {
        val directorLabel = runCatching { context.getString(StringResources.lbl_director) }.getOrDefault("\u5bfc\u6f14")
        return (richDirectors.map { CastMember(id = it.id ?: it.name.hashCode(), name = it.name, character = directorLabel, profilePath = it.profilePath) } +
            richCast.map { CastMember(id = it.tmdbPersonId ?: it.name.hashCode(), name = it.name, character = it.character.orEmpty(), profilePath = it.profilePath) })
            .distinctBy { it.id }
            .take(25)
    }

    /**
     * Wraps a background load with start, end and failure logs. Failures are swallowed so one
     * loader cannot cancel its siblings.
     */
    private suspend fun runSecondaryLoader(
        name: String,
        tmdbId: Int,
        mediaType: String,
        block: suspend () -> Unit
    ) {
        Timber.i("[DetailTmdb] secondary %s START tmdbId=%d type=%s", name, tmdbId, mediaType)
        try {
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
        // The key is the series key, else the series title, else the title. Save failures are only
        // logged.
        val key = _uiState.value.seriesKey ?: _uiState.value.seriesTitle ?: _uiState.value.title ?: return
        try {
            localMediaRepository.saveBrowsePosition(key, seasonNumber, episodeNumber)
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
        // Example: language zh-CN becomes zh. Logos in that language sort first, then the larger
        // pixel area wins, so 1000x400 beats 500x200. Logos without a file path are ignored.
        val primaryLang = language.substringBefore("-").lowercase()
        val selected = logos
            ?.filter { !it.file_path.isNullOrBlank() }
            ?.sortedWith(
                compareBy<TmdbImage> { if (it.iso_639_1?.lowercase() == primaryLang) 0 else 1 }
                    .thenByDescending { (it.width ?: 0) * (it.height ?: 0) }
            )
            ?.firstOrNull()

        Timber.i(
            "[DetailTmdb] logo select tmdbId=%d type=%s language=%s candidates=%d selectedIso=%s hit=%s",
            tmdbId, mediaType, language, logos?.size ?: 0, selected?.iso_639_1, selected != null
        )

        return selected?.file_path?.let { "https://images.example/t/p/w500$it" }
    }

    /**
     * Loads an aggregated entry. The seed source is cleared so lookups are not limited to one
     * source.
     */
    fun loadContent(mediaId: String?, seriesKey: String?) {
        seedSourceId = null
        loadFullContent(EntryTarget(mediaId, seriesKey, sourceEntry = false))
    }

    /**
     * 片源入口：以該片源自身的 source_id 鎖定條目；seedSourceId 使媒體流只觀察該片源。
     */
    fun loadContentBySource(mediaId: String, sourceId: String) {
        // A blank source id becomes null, which behaves like loadContent.
        val trimmed = sourceId.trim()
        seedSourceId = trimmed.takeIf { it.isNotEmpty() }
        loadFullContent(EntryTarget(mediaId, seriesKey = null, sourceEntry = true))
    }

    /**
     * Shared entry for both content loads. Without a media id and without a series key it does
     * nothing. Otherwise it marks loading, subscribes to media updates and loads the entry in a
     * coroutine.
     */
    private fun loadFullContent(target: EntryTarget) {
        val mediaId = target.mediaId
        val seriesKey = target.seriesKey
        val sourceEntry = target.sourceEntry
        if (mediaId == null && seriesKey == null) return
        this.sourceEntry = sourceEntry

        _uiState.value = _uiState.value.copy(
            loadingPhase = LoadStage.LOADING_BASIC,
            mediaId = mediaId ?: ""
        )

        // 启动响应式媒体观察者
        subscribeToMediaUpdates()

        viewModelScope.launch {
            // For a series key, the resolved row is only logged; loadSeriesDetail does its own
            // lookup.
            val mediaEntity = resolveInitialMedia(mediaId = mediaId, seriesKey = seriesKey)

            Timber.i(
                "DetailViewModel",
                "loadContent: mediaId=$mediaId, mediaEntity=${mediaEntity?.title}, " +
                "tmdbId=${mediaEntity?.tmdbId}, type=${mediaEntity?.mediaType}, " +
                "localPath=${mediaEntity?.localPath}"
            )

            // 有 seriesKey 时直接加载该剧集
            if (seriesKey != null) {
                loadSeriesDetail(seriesKey)
                return@launch
            } else if (mediaEntity != null) {
                render(mediaEntity, null, targetMediaId = mediaId)
                // A source entry starts with no initial versions. An aggregated entry starts with
                // the row's own version, which startVersions keeps only for movies with a TMDB id.
                startVersions(
                    seed = mediaEntity.toMediaVersion(),
                    tmdbId = mediaEntity.tmdbId,
                    mediaType = mediaEntity.mediaType,
                    initial = if (sourceEntry) emptyList() else listOf(mediaEntity.toMediaVersion())
                )
            } else {
                // No row was found, so render publishes not found for the requested id.
                render(null, null, targetMediaId = mediaId)
            }
        }
    }

    /** The local entry loadContent opens: the path (within the locked source), else the series' first episode. */
    private suspend fun resolveInitialMedia(mediaId: String?, seriesKey: String?): MediaEntity? = withContext(Dispatchers.IO) {
        // With a seed source the lookup is restricted to that source and falls back to the
        // path-only lookup when it finds nothing.
        mediaId?.let { id ->
            seedSourceId?.let { localMediaRepository.findMediaBySourceAndPath(id, it) } ?: localMediaRepository.deleteMediaForSource(id)
        } ?: seriesKey?.let { localMediaRepository.setMediaScrapeResult(it).firstOrNull() }
    }

    /** Shows the resolved entry (and its episodes, when given) or, without one, the not-found state. */
    private suspend fun render(media: MediaEntity?, episodes: List<MediaEntity>?, targetMediaId: String?) {
        if (media == null) {
            _uiState.update { it.copy(loadingPhase = LoadStage.FAILED, error = AppError.NotFoundError(mediaId = targetMediaId.orEmpty())) }
            return
        }
        // Episodes are loaded only when a list is given and not empty.
        loadMovieDetail(media.localPath)
        if (!episodes.isNullOrEmpty()) loadEpisodes(episodes)
    }

    /**
     * Resolves the row's source before mapping, so the version carries source details when the
     * source exists.
     */
    private suspend fun MediaEntity.toMediaVersion(): MediaVersion =
        MediaVersionMapper.local(this, mediaSourceRepository.getSourceById(sourceId))

    /**
     * Starts a fresh version resolution. It bumps the generation, publishes the initial list as
     * Loading, restores a remembered preference and collects snapshots, ignoring any from an older
     * generation.
     */
    private fun startVersions(
        seed: MediaVersion?,
        tmdbId: Int?,
        mediaType: String?,
        initial: List<MediaVersion> = emptyList(),
    ) {
        versionsJob?.cancel()
        val generation = versionGeneration.incrementAndGet()
        // The title runtime is captured now, so applySelectedVersion can fall back to it when a
        // version has no duration.
        versionMetadataRuntime = _uiState.value.runtime
        Timber.i(
            "[DetailVersions] resolve START seed=%s entry=%s tmdbId=%s gen=%d",
            versionLogKey(seed?.versionKey),
            if (sourceEntry) "sourceBrowse" else "aggregated",
            tmdbId,
            generation,
        )
        // 只有有效的 TMDB 电影才沿用传入的初始版本
        val initialVersions = initial.takeIf { tmdbId != null && tmdbId > 0 && mediaType == "movie" } ?: emptyList()
        _uiState.update {
            it.copy(versions = initialVersions, versionsLoadState = LoadStatus.Loading)
        }
        // The selection starts at the seed version. remember stores the saved preference, and lock
        // and select later respond to the user.
        versionSelection = VersionSelection(seed?.versionKey, sourceEntry, null)
        versionsJob = viewModelScope.launch {
            // A failure while reading the saved preference is ignored and treated as no
            // preference.
            val rememberedKey = try {
                withContext(Dispatchers.IO) { SavedVersionLoader(tmdbId, this@DetailViewModel, mediaType.orEmpty())() }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                null
            }
            versionSelection?.remember(rememberedKey)
            val snapshots: Flow<VersionsSnapshot> = resolveMediaVersions.execute(
                VersionSeed(seed, tmdbId, mediaType.orEmpty(), sourceEntry, initialVersions)
            )
            snapshots
                .catch { error -> VersionFailureHandler(this@DetailViewModel).handle(error) }
                .collect { snapshot ->
                    // 代次已变说明有更新的解析任务，丢弃本次结果
                    if (generation == versionGeneration.get()) {
                        VersionSnapshotCollector(generation, this@DetailViewModel, tmdbId).emit(snapshot)
                    }
                }
        }
    }

    /**
     * Observes the library row for the constructor's entry and applies each change through
     * MediaSelectionApplier on the main dispatcher. Emby paths are skipped. With a series key it
     * also subscribes to the series.
     */
    private fun subscribeToMediaUpdates() {
        val mediaId = this.mediaId ?: seriesKey ?: return
        if (mediaId.startsWith("emby://")) {
            Timber.d("[Detail] Skipping local media subscription for Emby path")
            return
        }
        // With a seed source only that source's row is observed; otherwise the row is observed
        // without a source filter.
        val mediaFlow = seedSourceId?.let { localMediaRepository.observeMediaBySourceAndTitle(mediaId, it) }
            ?: localMediaRepository.observeMediaBySource(mediaId)
        mediaFlow
            .flowOn(Dispatchers.IO)
            .distinctUntilChanged()
            .onEach { entity ->
                if (entity != null) {
                    withContext(Dispatchers.Main) { MediaSelectionApplier(this@DetailViewModel, entity)() }
                }
            }
            .catch { error -> Timber.e(error, "[Detail] Media subscription failed") }
            .launchIn(viewModelScope)
        seriesKey?.let { subscribeToSeriesUpdates(it) }
    }

    /**
     * Reloads episodes whenever the set of this series' rows changes in a field the comparison key
     * covers.
     */
    private fun subscribeToSeriesUpdates(seriesKey: String) {
        localMediaRepository.observeAllMedia()
            .flowOn(Dispatchers.IO)
            // 仅当该剧集条目的比较键变化时才重新加载
            .distinctUntilChanged { old, new ->
                old.filter { matchSeriesItem(it, seriesKey) }.toComparisonKeys() ==
                    new.filter { matchSeriesItem(it, seriesKey) }.toComparisonKeys()
            }
            .onEach { items ->
                val episodes = items.filter { matchSeriesItem(it, seriesKey) }
                if (episodes.isNotEmpty()) {
                    loadEpisodes(episodes)
                }
            }
            .catch { error -> Timber.e(error, "[Detail] Series subscription failed") }
            .launchIn(viewModelScope)
    }

    /**
     * Fields whose change should trigger an episode reload; changes to other columns are ignored.
     */
    private fun toComparisonKey(entity: MediaEntity): EpisodeComparisonKey {
        return EpisodeComparisonKey(
            entity.localPath,
            entity.title,
            entity.seasonNumber,
            entity.episodeNumber,
            entity.overview,
            entity.runtimeMinutes,
            entity.fileSize,
        )
    }

    private fun List<MediaEntity>.toComparisonKeys(): List<EpisodeComparisonKey> {
        return map { toComparisonKey(it) }
    }

    /**
     * The year comes from the first four characters of the release date, so 2010-07-16 gives 2010.
     * The logo is chosen by selectTmdbLogoUrl, and the IMDb id comes from the detail or its
     * external ids.
     */
    private fun toResult(detail: TmdbMovieDetail): DetailResult {
        val lang = LanguageManager.tmdbLanguageCode
        return DetailResult(
            mediaType = "movie",
            title = detail.title ?: "",
            originalTitle = detail.original_title,
            year = detail.release_date?.take(4)?.toIntOrNull(),
            overview = detail.overview ?: "",
            backdropPath = detail.backdrop_path?.let { "https://img.mirror.example/t/p/w780$it" },
            posterPath = detail.poster_path?.let { "https://img.mirror.example/t/p/w500$it" },
            genres = detail.genres?.map { it.name } ?: emptyList(),
            runtime = detail.runtime,
            releaseDate = detail.release_date,
            voteAverage = detail.vote_average?.toFloat(),
            logoUrl = selectTmdbLogoUrl(detail.images?.logos, lang, detail.id, "movie"),
            imdbId = detail.imdb_id ?: detail.external_ids?.imdb_id,
            movieDetail = detail
        )
    }

    /**
     * The title shown for an episode is its series name. Genres are split on commas and trimmed.
     * The thumbnail URI falls back to parsing the resolved model's string form.
     */
    internal fun toUnifiedMediaItem(m: com.garretec.tv.data.database.entity.MediaEntity): UnifiedMediaItem {
        return UnifiedMediaItem.LocalItem(
            id = m.localPath,
            // An episode shows its series' name.
            title = MediaTitleResolver.getDisplayTitle(m),
            thumbnailUri = m.posterPath?.let { path ->
                UriResolver.toUri(path)?.let { model -> model as? Uri ?: model.toString().toUri() }
            },
            backdropPath = m.backdropPath,
            mediaUri = File(m.localPath).toUri(),
            filePath = m.localPath,
            size = m.fileSize,
            year = m.year,
            tmdbId = m.tmdbId,
            mediaType = m.mediaType,
            sourceId = m.sourceId,
            genres = m.genres?.split(",")?.map { it.trim() } ?: emptyList(),
            overview = m.overview,
            logoPath = m.logoPath,
            logoUrl = m.logoUrl,
            isDocumentary = m.isDocumentary,
            mimeType = null,
            duration = null,
        )
    }

    /**
     * Publishes the title, artwork, badges and favorite flag from a library row. The mutex only
     * orders the consistency checks, which log mismatches and never block the update.
     */
    internal suspend fun updateBasicInfo(media: MediaEntity, isFav: Boolean = false, episodeCount: Int = 0) {
        // Mismatches are only logged; the state update below still runs
        updateMutex.withLock {
            val active = activeMediaId.get()
            val expectedId = mediaId ?: seriesKey
            if (active != null && active != expectedId) {
                Timber.w(
                        "[Detail] Race condition detected: expected=$expectedId, active=$active, media=${media.localPath}"
                )
            } else if (mediaId != null && media.localPath != mediaId) {
                Timber.w("[Detail] Media ID mismatch: expected=$mediaId, actual=${media.localPath}")
            } else if (seriesKey != null && !matchSeriesItem(media, seriesKey)) {
                Timber.w("[Detail] Series key mismatch: expected=$seriesKey, actual=${media.seriesName}")
            }
        }

        withContext(Dispatchers.Main) {
            // A series row (or any call with a series key) shows the series name, else the title,
            // else the unknown-title string; other rows show the title.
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
                        seriesKey = media.seriesName,
                        title = title,
                        seriesTitle = media.seriesName?.takeIf { it.isNotBlank() },
                        year = media.year,
                        overview = media.overview ?: "",
                        backdropPath = media.backdropPath,
                        posterPath = media.posterPath,
                        logoPath = media.logoPath?.takeIf { it.isNotBlank() },
                        logoUrl = media.logoUrl?.takeIf { it.isNotBlank() },
                        genres = parseGenres(media.genres),
                        runtime = media.runtimeMinutes,
                        videoBadge = media.videoIdentity,
                        hdrBadge = media.hdrIdentity,
                        audioBadge = media.audioIdentity,
                        isSeriesMode = seriesKey != null || media.seriesName != null,
                        episodeCount = episodeCount,
                        filePath = media.localPath,
                        isFavorite = isFav,
                        trailersJson = media.trailersJson
                )
            }

            val updated = _uiState.value
            Timber.i(
                    "[DetailDiag] basicInfo updated title=${updated.title} seriesMode=${updated.isSeriesMode}" +
                            " tmdbId=${updated.tmdbId} mediaId=${updated.mediaId} filePath=${updated.filePath}"
            )
            val trailersJson = media.trailersJson
            Timber.i(
                    "[Detail] Media trailersJson: " +
                            if (!trailersJson.isNullOrBlank()) "${trailersJson.length} chars" else "NULL/BLANK"
            )
            // Trailer state follows the row's stored trailer JSON.
            checkTrailerAvailability(media.trailersJson)
        }
    }

    /**
     * Adds the current title to favorites. It updates the flag immediately, writes the local
     * record with PENDING_ADD when logged in or SYNCED otherwise, and syncs to the cloud only for
     * logged-in users. Without a TMDB id nothing is written.
     */
    fun addFavorite() {
        viewModelScope.launch {
            // The check runs before taking the lock, so an already favorited title never waits for
            // the mutex.
            if (_uiState.value.isFavorite) return@launch

            favoriteMutex.withLock {
                val tmdbId = _uiState.value.tmdbId ?: return@launch
                val mediaType = if (_uiState.value.isSeriesMode) "tv" else "movie"
                val title = _uiState.value.title
                val posterPath = _uiState.value.posterPath ?: ""

                Timber.i("[Fav] Add: tmdbId=$tmdbId, mediaType=$mediaType, title=$title")
                withContext(Dispatchers.Main) {
                    _uiState.update { it.copy(isFavorite = true) }
                }

                try {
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
                            syncStatus = syncStatus
                    )
                    Timber.d("[Fav] Added to local DB: tmdbId=$tmdbId, syncStatus=$syncStatus")

                    if (garretecAuthRepository.isLoggedIn) {
                        launch(Dispatchers.IO) {
                            SyncFavoriteToCloud(tmdbId, mediaType, title, this@DetailViewModel)()
                        }
                    }
                } catch (e: Exception) {
                    Timber.e(e, "[Fav] Add favorite failed for tmdbId=$tmdbId")
                }
            }
        }
    }

    /**
     * Hides trailers when there is no stored JSON; otherwise parses it on the IO dispatcher and
     * applies the result on the main dispatcher.
     */
    fun checkTrailerAvailability(trailersJson: String?) {
        Timber.i("[Trailer] checkTrailerAvailability called, trailersJson is ${if (trailersJson.isNullOrBlank()) "NULL/BLANK" else "present (${trailersJson.length} chars)"}")
        if (trailersJson.isNullOrBlank()) {
            Timber.w("[Trailer] No trailer data in database, canShowTrailers = false")
            viewModelScope.launch {
                withContext(Dispatchers.Main) {
                    clearTrailersState()
                }
            }
            return
        }

        viewModelScope.launch {
            val trailers =
                withContext(Dispatchers.IO) {
                    parseTrailers(trailersJson)
                }
            Timber.i("[Trailer] Parsed ${trailers?.size ?: 0} trailers from JSON")
            withContext(Dispatchers.Main) {
                applyTrailers(trailers)
            }
        }
    }

    /** No trailer data: the trailer row and the hero trailer are hidden. */
    private fun clearTrailersState() {
        _uiState.update { it.copy(trailers = null, canShowTrailers = false, checkingTrailerAvailability = false) }
    }

    /** Parsed trailers are shown when there is at least one; a failed parse (null) hides them. */
    private fun applyTrailers(trailers: List<TrailerInfo>?) {
        _uiState.update {
            it.copy(trailers = trailers, canShowTrailers = !trailers.isNullOrEmpty(), checkingTrailerAvailability = false)
        }
    }

    fun clearVersionMessage() {
        _uiState.update { it.copy(versionMessage = null) }
    }

    fun closeVersionSheet() {
        Timber.i(
            "[DetailVersions] sheet CLOSE count=%d selected=%s",
            _uiState.value.versions.size,
            versionLogKey(_uiState.value.selectedVersionKey),
        )
        _uiState.update {
            it.copy(versionSheetVisible = false)
        }
    }

    fun dismissLoginPrompt() {
        _uiState.update { it.copy(showLoginPrompt = false) }
    }

    /**
     * Returns the first visible index whose episode number is at least the requested one. Example:
     * episodes [1, 2, 4, 5] and request 3 give index 2; with no match the result is 0.
     */
    fun getEpisodeScrollIndex(episodeNumber: Int): Int {
        val episodes = _uiState.value.currentSeasonEpisodes
        var index = -1
        for (i in episodes.indices) {
            if (episodes[i].episodeNumber >= episodeNumber) {
                index = i
                break
            }
        }
        Timber.d("[Detail] getEpisodeScrollIndex: episodeNumber=$episodeNumber, index=$index, totalEpisodes=${episodes.size}")
        return if (index >= 0) index else 0
    }

    /**
     * Reads the stored position in seconds, using playback history for the seed source and the
     * library lookup only without a seed. Errors give null.
     */
    suspend fun getPlaybackPosition(mediaPath: String): Int? {
        return withContext(Dispatchers.IO) {
            try {
                val sourceId = seedSourceId
                // Fall back to the local library only when no source is selected
                val history =
                    (if (sourceId != null) playbackHistoryRepository.getProgress(mediaPath, sourceId) else null)
                        ?: if (seedSourceId != null) {
                            null
                        } else {
                            localMediaRepository.deleteMediaByPath(mediaPath)
                        }
                if (history != null) {
                    val ticks = history.positionTicks
                    // Convert ticks (100-nanosecond intervals) to seconds
                    val positionSeconds = (ticks / 10_000_000).toInt()
                    Timber.d("[Detail] Playback position for $mediaPath: ${positionSeconds}s")
                    positionSeconds
                } else {
                    null
                }
            } catch (e: Exception) {
                Timber.e(e, "[Detail] Failed to get playback position")
                null
            }
        }
    }

    /**
     * Loads the constructor's entry from scratch. It cancels the previous load and version job,
     * invalidates pending version and Trakt results, resets state and routes by prefix. Prefixes
     * are checked before the series key, so a prefixed media id wins.
     */
    fun loadDetail() {
        // Cancel previous load / versions tasks and clear version selection before starting
        loadDetailsJob?.cancel()
        versionsJob?.cancel()
        // A version snapshot still in flight carries the old generation and is ignored.
        versionGeneration.incrementAndGet()
        versionSelection = null

        // 取消上一条媒体的 Trakt 评分加载，防止旧协程覆盖新媒体的评分 / Cancel stale Trakt rating fetch for previous media
        loadTraktRatingJob?.cancel()
        traktRatingRequestToken.incrementAndGet()
        loadDetailsJob = viewModelScope.launch {
            try {
                // Without either id there is nothing to load, and the state keeps its previous
                // phase.
                val targetId = mediaId ?: seriesKey
                if (targetId == null) {
                    Timber.e("[Detail] No mediaId or seriesKey provided")
                    return@launch
                }

                // Clear old state on UI thread before starting new load
                withContext(Dispatchers.Main) {
                    ResetOnMediaSwitch(this@DetailViewModel).run()
                }

                when {
                    targetId.startsWith("emby://") -> {
                        Timber.i("[Detail] Loading Emby detail: $targetId")
                        loadEmbyDetail(targetId)
                    }
                    targetId.startsWith("plex://") -> {
                        Timber.i("[Detail] Loading Plex detail: $targetId")
                        loadPlexDetail(targetId)
                    }
                    targetId.startsWith("series://") -> {
                        val key = targetId.removePrefix("series://")
                        Timber.i("[Detail] Loading series detail from discovery: $key")
                        loadSeriesDetail(key)
                    }
                    targetId.startsWith("imdb://") -> {
                        val imdbNavigationId = targetId.removePrefix("imdb://")
                        Timber.i("[Detail] Loading IMDb detail via TMDB find: %s", imdbNavigationId)
                        loadImdbDetail(imdbNavigationId)
                    }
                    targetId.startsWith("tmdb://") -> {
                        val tmdbId = targetId.removePrefix("tmdb://")
                        Timber.i("[Detail] Loading TMDB detail: $tmdbId")
                        loadTmdbDetail(tmdbId)
                    }
                    seriesKey != null -> {
                        loadSeriesDetail(seriesKey)
                    }
                    else -> {
                        loadMovieDetail(targetId)
                    }
                }

                // ── 全链路诊断日志：loadDetail 最终状态 ──
                val finalState = _uiState.value
                Timber.i("[DetailDiag] loadDetail done id=$targetId seriesMode=${finalState.isSeriesMode} tmdbId=${finalState.tmdbId} filePath=${finalState.filePath} mediaId=${finalState.mediaId} episodesState=${finalState.episodesLoadingState} primaryEpisodePath=${finalState.primaryPlayEpisode?.filePath} isPlayable=${finalState.isPlayable}")
            } catch (e: CancellationException) {
                throw e  // 协作式取消必须向上传播
            } catch (e: Exception) {
                Timber.e(e, "[Detail] Load detail failed")
                withContext(Dispatchers.Main) {
                    PublishLoadError(this@DetailViewModel, e).run()
                }
            }
        }
    }

    /**
     * Loads up to limit recommendations, clamped to 1 to 20. Emby paths use the server's similar
     * items even without genres; other paths need at least one genre.
     */
    fun loadSimilarRecommendations(currentPath: String, genres: String?, currentTmdbId: Int?, limit: Int = 4) {
        val safeLimit = limit.coerceIn(1, 20)
        val genreList = genres?.split(",")?.map { it.trim() }?.filter { it.isNotBlank() } ?: emptyList()

        val isEmby = currentPath.startsWith("emby://")

        if (!isEmby && genreList.isEmpty()) {
            Timber.d("[Detail] No genres for local media, skip similar recommendations")
            return
        }

        // Under the mutex, cancel and wait for the previous similar-recommendations job
        // before launching the new one.
        viewModelScope.launch {
            updateMutex.withLock {
                loadSimilarJob?.cancel()
                // join waits until the old job has fully stopped, so its final write cannot land
                // after the new job's.
                loadSimilarJob?.join()

                // Launched inside the outer coroutine, so the outer coroutine completes only when
                // this job does.
                val newJob = launch {
                    try {
                        // Emby paths take the server's similar items, other paths the local genre matches.
                        SimilarRecommendationsLoader(this@DetailViewModel, isEmby, currentPath, safeLimit, genreList, currentTmdbId)
                            .load(this)
                    } catch (e: CancellationException) {
                        throw e
                    } catch (e: Exception) {
                        Timber.e(e, "[Detail] Load similar recommendations failed")
                    }
                }
                loadSimilarJob = newJob
            }
        }
    }

    /**
     * Called by the screen once it has scrolled, so the same target is not scrolled to again.
     */
    fun markPendingEpisodeScrollHandled() {
        _uiState.update { state ->
            state.copy(pendingScrollEpisodeId = null)
        }
    }

    /**
     * Invalidates every job and token this class tracks when the screen's owner goes away.
     */
    public override fun onCleared() {
        // Invalidate any in-flight version load before and after the base cleanup.
        versionsJob?.cancel()
        versionGeneration.incrementAndGet()
        super.onCleared()
        loadDetailsJob?.cancel()
        versionsJob?.cancel()
        versionGeneration.incrementAndGet()
        versionSelection = null
        loadRatingsJob?.cancel()
        loadCastJob?.cancel()
        loadEpisodesJob?.cancel()
        colorExtractionJob?.cancel()
        loadSimilarJob?.cancel()
        loadTraktRatingJob?.cancel()
        traktRatingRequestToken.incrementAndGet()
        Timber.d("[Detail] ViewModel cleared, all jobs cancelled")
    }

    /**
     * Show the version sheet. Logs the populated state: count, completeness, the selected version
     * and how many versions are resumable.
     */
    fun openVersionSheet() {
        // Lock the current selection while the sheet is open.
        versionSelection?.lock()
        // Only the visibility changes here; the version list stays as it is.
        _uiState.update { it.copy(versionSheetVisible = true) }
        val s = _uiState.value
        Timber.i(
            "[DetailVersions] sheet OPEN count=%d complete=%s selected=%s resumable=%d",
            s.versions.size, s.versionsComplete, versionLogKey(s.selectedVersionKey),
            s.versions.count { it.progress?.isResumable == true },
        )
    }

    /**
     * The page's Play button: a series plays its next episode (primaryPlayEpisode), anything else
     * the selected version through [playMedia].
     */
    fun onPlayClicked(state: DetailUiState) {
        // Episodes without a primary episode, and every non-series title, take the version path.
        val episode = state.primaryPlayEpisode
        if (state.isSeriesMode && episode != null) {
            playEpisode(episode)
        } else {
            // A title known only by its versions (a TMDB title on a server) plays the selected one.
            val path = state.filePath ?: state.mediaId
                ?: state.versions.firstOrNull { it.versionKey == state.selectedVersionKey }?.filePath ?: return
            playMedia(path, state.title, null)
        }
    }

    /** Per-episode Play — goes via the legacy media path. */
    fun playEpisode(episodeInfo: EpisodeInfo) {
        // The file path is preferred; a TMDB-only episode without one passes its id.
        val path = episodeInfo.filePath ?: episodeInfo.id
        launchLegacyMedia(path, episodeInfo.title, episodeInfo)
    }

    /**
     * Plays the selected version (movie). Falls back to the legacy raw-path path when no version is
     * selected or in series mode. Cross-version resume: if a *different, newer* resumable version
     * exists and the selected one has no unfinished progress, ask before starting this one.
     */
    fun playMedia(mediaPath: String, title: String?, episodeNumber: Int?) {
        // Stops probing and locks the version selection before playing, so a late snapshot cannot
        // change the version being started.
        cancelProbe("play")
        versionSelection?.lock()
        val s = _uiState.value
        val selected = s.versions.firstOrNull { it.versionKey == s.selectedVersionKey }
        // Series mode — defer to the legacy raw-path path.
        if (selected == null || s.isSeriesMode) {
            // Series, and titles with no selected version, are played by path.
            launchLegacyMedia(mediaPath, title ?: s.title)
            return
        }
        Timber.i("[DetailVersions] locked reason=play gen=%d", versionGeneration.get())

        val request = PlaybackStartRequest(version = selected)
        // Cross-version resume: a different version with fresher stored progress → ask first.
        val other = s.versions
            .filter { it.versionKey != selected.versionKey && (it.progress?.isResumable == true) }
            .maxByOrNull { it.progress!!.lastPlayedAt }
        // Asks when the selected version has no unfinished progress (none at all, or finished) and
        // another version was played more recently. Example: selected finished at 9:00, other
        // paused at 10:00 at 40 minutes, so the prompt offers to continue at 40 minutes.
        if (selected.progress?.isFinished != false && other != null && other.progress!!.lastPlayedAt > (selected.progress?.lastPlayedAt ?: 0L)) {
            Timber.i(
                "[DetailVersions] crossResume ASK from=%s positionMs=%d",
                versionLogKey(other.versionKey), other.progress!!.positionMs,
            )
            _uiState.update { it.copy(crossResumePrompt = CrossVersionResumePrompt(request = request, from = other)) }
            return
        }
        launchVersion(request)
    }

    // ── Trailers ────────────────────────────────────────────────────────────
    fun playTrailers(trailers: List<TrailerInfo>, index: Int, hostContext: Context) {
        // Opens the trailer player with title, overview, backdrop, year and the first two genres.
        // Failures are logged instead of crashing the screen.
        try {
            Timber.i("[Trailer] open player count=%d index=%d", trailers.size, index)
            val current = _uiState.value
            val ctx = TrailerPresentation(
                current.title,
                current.overview,
                current.backdropPath,
                "${current.year ?: ""}",
                current.genres.take(2),
            )
            val mediaType = if (current.isSeriesMode) "tv" else "movie"
            TrailerPlayerActivity.launch(hostContext, trailers, index, ctx, current.tmdbId, mediaType)
        } catch (e: Exception) {
            Timber.e(e, "[Trailer] Failed to open player count=%d index=%d", trailers.size, index)
        }
    }

    /**
     * With versions, progress is refreshed per version for the current generation; otherwise the
     * file-level refresh runs for the current media id.
     */
    fun refreshPlaybackProgress() {
        if (_uiState.value.versions.isNotEmpty()) {
            val generation = versionGeneration.get()
            val versions = _uiState.value.versions
            viewModelScope.launch { applyVersionProgress(generation, this@DetailViewModel, versions) }
            return
        }
        val mediaId = _uiState.value.mediaId ?: return
        // Calls the package-level refreshPlaybackProgress, not this method.
        viewModelScope.launch { com.garretec.mobile.ui.detail.refreshPlaybackProgress(mediaId, this@DetailViewModel) }
    }

    /** Answer to the cross-version resume prompt: true = continue the other version, false = start over, null = cancel. */
    fun resolveCrossResume(continueOther: Boolean?) {
        // The prompt is cleared first, so a second answer finds nothing and returns. Continue
        // starts the selected version at the other version's position; start over starts it at 0
        // from the beginning.
        val prompt = _uiState.value.crossResumePrompt ?: return
        _uiState.update { it.copy(crossResumePrompt = null) }
        val choice = when (continueOther) {
            true -> "continue"
            false -> "beginning"
            null -> "cancel"
        }
        Timber.i("[DetailVersions] crossResume CHOSEN=%s", choice)
        if (continueOther != null) {
            val positionMs = if (continueOther) prompt.from.progress!!.positionMs else 0L
            launchVersion(prompt.request.copy(startPositionMs = positionMs, startFromBeginning = !continueOther))
        }
    }

    /**
     * Clears the error, then reloads the constructor's entry through loadDetail.
     */
    fun retry() {
        Timber.i("[Detail] Retry loading")
        viewModelScope.launch {
            withContext(Dispatchers.Main) {
                _uiState.update { it.copy(loadingPhase = LoadStage.LOADING_BASIC, error = null) }
            }
            loadDetail()
        }
    }

    /**
     * Switches the visible season. It ignores out-of-range indexes, clears the old season's
     * trailers, saves the browse position, drops any deferred target, fetches the season's TMDB
     * episodes and loads its trailers.
     */
    fun selectSeason(seasonIndex: Int) {
        val currentSeasons = _uiState.value.seasons
        if (seasonIndex < 0 || seasonIndex >= currentSeasons.size) {
            Timber.w("[Detail] Invalid season index: $seasonIndex, total=${currentSeasons.size}")
            return
        }
        val season = currentSeasons[seasonIndex]
        // The chosen season's episodes (out of all the series' episodes) are shown, ordered by episode number.
        val filteredEpisodes = _uiState.value.episodes.filter { it.seasonNumber == season.seasonNumber }.sortedBy { it.episodeNumber }

        Timber.d("[Detail] Switched season to ${season.seasonNumber}, episodes=${filteredEpisodes.size}")
        _uiState.update {
            it.copy(
                currentSeasonIndex = seasonIndex,
                currentSeasonEpisodes = filteredEpisodes,
                currentSeason = season.seasonNumber,
                seasonTrailers = emptyList(),
                seasonTrailersLoading = false,
            )
        }

        viewModelScope.launch { saveBrowsePosition(season.seasonNumber) }
        // An explicit choice overrides any season the loaders meant to select later.
        deferredTargetSeason = null
        ensureTmdbSeasonEpisodes(season.seasonNumber, "selectSeason")
        loadSeasonTrailers(season.seasonNumber)
    }

    /**
     * 选择版本。
     * 在本地切换后，于后台保存该条目的版本偏好。
     * 使用 Mutex 防止快速连续切换时的竞态覆盖。
     */
    fun selectVersion(key: String, entry: VersionSwitchEntry) {
        // Switches to a version already in the list, updating the state at once and saving the
        // preference in the background. An unknown key is ignored.
        val version = _uiState.value.versions.firstOrNull { it.versionKey == key } ?: return
        Timber.i(
            "[DetailVersions] switch from=%s to=%s entry=%s",
            versionLogKey(_uiState.value.selectedVersionKey),
            versionLogKey(key),
            entry
        )
        // Recording the choice keeps later snapshots from moving the selection back.
        versionSelection?.select(key)
        _uiState.update {
            it.copy(
                selectedVersionKey = key,
                versionSheetVisible = false,
                versionMessage = "已切换到 ${version.label}"
            )
        }
        applySelectedVersion()
        Timber.i(
            "[DetailVersions] switch entry=%s origin=%s sourceId=%s gen=%d",
            entry,
            version.origin,
            version.sourceId,
            versionGeneration.get()
        )

        // Preferences are stored per TMDB id with the type movie and the current time; without a
        // TMDB id nothing is saved.
        val tmdbId = _uiState.value.tmdbId ?: return
        viewModelScope.launch {
            // The mutex makes each save finish before the next one starts.
            versionPreferenceMutex.withLock {
                try {
                    withContext(Dispatchers.IO) {
                        versionPreferences.save(MediaVersionPreference(tmdbId, "movie", key, System.currentTimeMillis()))
                    }
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    Timber.w("[DetailVersions] preference FAIL reason=%s", e.javaClass.simpleName)
                }
            }
        }
    }

    /**
     * Probes only while the screen is visible. Repeated calls with the same value do nothing.
     */
    fun setScreenActive(active: Boolean) {
        if (detailScreenActive == active) return
        detailScreenActive = active
        if (active) {
            maybeProbeSelectedVersion("screen_resume")
        } else {
            cancelProbe("screen_pause")
        }
    }

    // ──────────────────────────────────────────────────────────
    // 收藏功能（使用 updateMediaDetails 同步写入 title/posterPath）
    // ──────────────────────────────────────────────────────────
    /**
     * 收藏/取消收藏。
     *
     * 逻辑：
     *   - 当前未登录 → 显示登录提示
     *   - 当前已收藏 → 设为 PENDING_REMOVE
     *   - 当前未收藏 → 写入本地记录并标记 PENDING_ADD
     */
    fun toggleFavorite() {
        // Flips the favorite state for a logged-in user, or shows the login prompt otherwise.
        // Adding writes title and poster first and then marks PENDING_ADD; removing marks
        // PENDING_REMOVE. The cloud sync then runs on the IO dispatcher.
        viewModelScope.launch {
            // 检查登录状态
            if (!garretecAuthRepository.isLoggedIn) {
                Timber.w("[Fav] User not logged in, showing login prompt")
                _uiState.update { it.copy(showLoginPrompt = true) }
                return@launch
            }

            favoriteMutex.withLock {
                val state = _uiState.value
                // Without a TMDB id the toggle does nothing and no prompt is shown.
                val tmdbId = state.tmdbId ?: return@withLock
                val actualMediaType = if (state.isSeriesMode) "tv" else "movie"
                val title = state.title
                val posterPath = state.posterPath ?: ""
                // The old value is captured before the optimistic flip, so the database write and
                // the cloud action both act on the original state.
                val wasFavorite = state.isFavorite

                Timber.i("[Fav] Toggle: tmdbId=$tmdbId, mediaType=$actualMediaType, wasFavorite=$wasFavorite, title=$title")

                withContext(Dispatchers.Main) {
                    _uiState.update { it.copy(isFavorite = !it.isFavorite) }
                }

                try {
                    if (!wasFavorite) {
                        // ── 入库 ──
                        // 先写入 title 和 posterPath
                        localMediaRepository.updateMediaDetails(tmdbId, actualMediaType, title, posterPath)
                        
                        // 随后更新 sourcePath = PENDING_ADD 标记同步
                        localMediaRepository.updateMediaSourcePath(tmdbId, actualMediaType, "PENDING_ADD")
                        Timber.d("[Fav] Added to local DB: tmdbId=$tmdbId, syncStatus=PENDING_ADD")
                    } else {
                        // ── 出库 ──
                        // 标记为 PENDING_REMOVE
                        localMediaRepository.updateMediaSourcePath(tmdbId, actualMediaType, "PENDING_REMOVE")
                        Timber.d("[Fav] Soft-deleted (PENDING_REMOVE): tmdbId=$tmdbId")
                    }
                    launch(Dispatchers.IO) {
                        ToggleFavoriteAction(tmdbId, actualMediaType, title, wasFavorite, this@DetailViewModel)()
                    }
                } catch (e: Exception) {
                    Timber.e(e, "[Fav] Toggle favorite failed for tmdbId=$tmdbId")
                }
            }
        }
    }

    /**
     * Comparison key for one library row. Rows with equal keys count as unchanged for the series
     * subscription.
     */
    data class EpisodeComparisonKey(
        val localPath: String,
        val title: String,
        val seasonNumber: Int?,
        val episodeNumber: Int?,
        val overview: String?,
        val runtimeMinutes: Int?,
        val fileSize: Long
    )

    /**
     * Last played position of a series: season, episode number and an id that may be an episode id
     * or a file path.
     */
    data class LastPlayedEpisode(
        val seasonNumber: Int,
        val episodeNumber: Int,
        val episodeId: String
    )

    /**
     * The runtime is TMDB's average episode runtime. The year comes from the first air date.
     * Season summaries, counts and the raw detail are kept for the episode loaders.
     */
    private fun toResult(detail: TmdbTvDetail): DetailResult {
        val localeTag = LanguageManager.tmdbLanguageCode
        return DetailResult(
            mediaType = "tv",
            title = detail.name,
            originalTitle = detail.original_name,
            year = detail.first_air_date?.take(4)?.toIntOrNull(),
            overview = detail.overview.orEmpty(),
            backdropPath = detail.backdrop_path?.let { "https://img.media-proxy.example/t/p/w780$it" },
            posterPath = detail.poster_path?.let { "https://img.media-proxy.example/t/p/w500$it" },
            genres = detail.genres?.map { g: TmdbGenre -> g.name } ?: emptyList(),
            runtime = detail.averageRuntime,
            releaseDate = detail.first_air_date,
            voteAverage = detail.vote_average?.toFloat(),
            logoUrl = selectTmdbLogoUrl(
                logos = detail.images?.logos,
                language = localeTag,
                tmdbId = detail.id,
                mediaType = "tv"
            ),
            imdbId = detail.external_ids?.imdb_id,
            seasonSummaries = detail.seasons ?: emptyList(),
            episodeCount = detail.number_of_episodes,
            seasonCount = detail.number_of_seasons,
            tvDetail = detail
        )
    }

    /** TMDb 详情结果 */
    data class DetailResult(
        val mediaType: String,
        val title: String,
        val originalTitle: String?,
        val year: Int?,
        val overview: String,
        val backdropPath: String?,
        val posterPath: String?,
        val genres: List<String>,
        val runtime: Int?,
        val releaseDate: String?,
        val voteAverage: Float?,
        val logoUrl: String?,
        val imdbId: String?,
        val seasonSummaries: List<TmdbTvSeasonSummary> = emptyList(),
        val episodeCount: Int? = null,
        val seasonCount: Int? = null,
        val movieDetail: TmdbMovieDetail? = null,
        val tvDetail: TmdbTvDetail? = null,
        val contentRating: String? = null,
    )

    /**
     * One content request: the media id, the series key and whether it came in through a single
     * source.
     */
    private data class EntryTarget(val mediaId: String?, val seriesKey: String?, val sourceEntry: Boolean)
}
