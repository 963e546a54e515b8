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
import com.garretec.mobile.domain.detail.version.ResolveMediaVersionsUseCase
import com.garretec.mobile.domain.emby.ResolveEmbyTmdbMediaUseCase
import com.garretec.mobile.domain.playback.PlaybackHistoryRepository
import com.garretec.mobile.ui.detail.color.ColorExtractor
import com.garretec.mobile.ui.detail.models.DetailUiState
import com.garretec.tv.data.api.TmdbGenre
import com.garretec.tv.data.api.TmdbService
import com.garretec.tv.data.api.TmdbTvDetail
import com.garretec.tv.data.database.dao.MediaVersionPreferenceDao
import com.garretec.tv.data.repository.LocalMediaRepository
import com.garretec.tv.data.repository.MediaSourceRepository
import com.garretec.tv.data.repository.NetworkCredentialsRepository
import com.garretec.tv.data.repository.OmdbRatingsRepository
import com.garretec.tv.data.repository.SimklRepository
import com.garretec.tv.data.repository.TraktRepository
import com.garretec.tv.data.scraper.MediaScraper
import com.garretec.tv.util.LanguageManager
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Mutex
import okhttp3.OkHttpClient
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference

class DetailViewModel(
    private val context: Context,
    private val imageLoader: ImageLoader,
    private val mediaId: String?,
    private val seriesKey: String?,
    private val embySourceId: String?,
    private val sourceEntry: Boolean,
    private val localMediaRepository: LocalMediaRepository,
    private val tmdbScraper: MediaScraper,
    private val omdbRepository: OmdbRatingsRepository,
    private val tmdbService: TmdbService,
    private val mediaSourceRepository: MediaSourceRepository,
    private val networkCredentialsRepository: NetworkCredentialsRepository,
    private val httpClient: OkHttpClient,
    private val plexApiClientFactory: (serverUri: String, token: String) -> PlexApi,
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
    private val mediaHeaderProbeService: MediaProbeCache?
) : ViewModel() {

    private val versionPreferenceMutex = Mutex()
    private val versionGeneration = AtomicInteger(0)
    /**
     * Starts from the Emby source passed in, but it is a var and may be reassigned later.
     */
    private var seedSourceId: String? = embySourceId
    private val favoriteMutex = Mutex()
    private val colorExtractor = ColorExtractor(context, imageLoader)
    private val _uiState = MutableStateFlow(DetailUiState())
    val uiState: StateFlow<DetailUiState> = _uiState.asStateFlow()
    private val traktRatingRequestToken = AtomicInteger(0)
    private val seasonTrailersRequestToken = AtomicInteger(0)
    private val simklDetailRequestToken = AtomicInteger(0)
    private val tmdbSeasonFetchInFlight: MutableSet<Int> = LinkedHashSet()
    private val activeMediaId = AtomicReference<String?>(null)
    private val updateMutex = Mutex()

    /**
     * Property initializers and init blocks run in source order, so everything these calls touch
     * must be declared above. detailScreenActive is declared below, so it is still false while
     * this block runs and becomes true only afterwards.
     */
    init {
        subscribeToMediaUpdates()
        loadDetail()
    }

    // Set only after the initial load has been started.
    private var detailScreenActive = true

    /**
     * Data-class equality compares every field, so two keys match only when path, metadata and
     * file size are all equal.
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

    data class LastPlayedEpisode(
        val seasonNumber: Int,
        val episodeNumber: Int,
        val episodeId: String
    )

    /**
     * Converts a TMDB TV detail into the shared result shape. Missing optional fields become empty
     * or null rather than failing: a null overview becomes "", and null genres or seasons become
     * empty lists.
     */
    private fun toResult(detail: TmdbTvDetail): TmdbResult {
        val localeTag = LanguageManager.getTmdbLanguageCode()
        return TmdbResult(
            type = "tv",
            title = detail.name,
            originalTitle = detail.original_name,
            year = detail.first_air_date?.take(4)?.toIntOrNull(),
            overview = detail.overview.orEmpty(),
            backdropUrl = detail.backdrop_path?.let { "https://img.media-proxy.example/t/p/w780$it" },
            posterUrl = detail.poster_path?.let { "https://img.media-proxy.example/t/p/w500$it" },
            genres = detail.genres?.map { g: TmdbGenre -> g.name } ?: emptyList(),
            runtime = detail.averageRuntime,
            releaseDate = detail.first_air_date,
            rating = detail.vote_average?.toFloat(),
            logoUrl = selectTmdbLogoUrl(
                logos = detail.images?.logos,
                language = localeTag,
                tmdbId = detail.id,
                mediaType = "tv"
            ),
            imdbId = detail.external_ids?.imdb_id,
            seasons = detail.seasons ?: emptyList(),
            numberOfEpisodes = detail.number_of_episodes,
            numberOfSeasons = detail.number_of_seasons,
            tvDetail = detail
        )
    }
}
