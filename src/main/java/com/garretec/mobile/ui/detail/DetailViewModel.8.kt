package com.garretec.mobile.ui.detail

import android.content.Context
import androidx.lifecycle.ViewModel
import com.garretec.mobile.data.emby.EmbyApiClient
import com.garretec.mobile.data.emby.EmbyCredentials
import com.garretec.mobile.data.emby.EmbyItem
import com.garretec.mobile.data.emby.EmbyMediaIdParser
import com.garretec.mobile.data.emby.EmbyTechInfoMapper
import com.garretec.mobile.data.emby.EmbyUserAgentProvider
import com.garretec.mobile.domain.detail.version.MediaVersionMapper
import com.garretec.mobile.ui.detail.models.DetailUiState
import com.garretec.mobile.ui.detail.models.RatingState
import com.garretec.tv.data.database.entity.MediaSourceEntity
import com.garretec.tv.data.repository.MediaSourceRepository
import com.garretec.tv.data.repository.NetworkCredentialsRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import logging.AppLogger
import app.media.AppError
import app.media.FileInfo
import app.media.LoadStage
import okhttp3.OkHttpClient
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicReference

class DetailViewModel(
    private val context: Context,
    private val mediaSourceRepository: MediaSourceRepository,
    private val networkCredentialsRepository: NetworkCredentialsRepository,
    private val httpClient: OkHttpClient,
    private val embyUserAgentProvider: EmbyUserAgentProvider
) : ViewModel() {

    private val _uiState: MutableStateFlow<DetailUiState> = MutableStateFlow(DetailUiState())

    // Media path of the most recently requested detail load
    private val activeMediaId: AtomicReference<String?> = AtomicReference(null)

    private var colorExtractionJob: Job? = null
    private var loadRatingsJob: Job? = null

    /**
     * Returns true only when the item and its follow-up loads finish. With allowMetadataFallback,
     * a failure returns false without touching the UI state, so the caller can try another route.
     */
    private suspend fun loadEmbyDetail(embyPath: String, allowMetadataFallback: Boolean = false): Boolean {
        // Recorded before any step can fail, so the latest requested path is known even when this
        // load errors out.
        activeMediaId.set(embyPath)
        try {
            val sourceId: String? = resolveEmbySourceId(embyPath)
            // Thrown here and caught below, so a missing source id ends in FAILED or a false
            // return.
            if (sourceId == null) {
                throw Exception("Emby sourceId not provided")
            }

            val embyId: EmbyMediaIdParser.Id =
                EmbyMediaIdParser.parse(embyPath)
                ?: throw IllegalArgumentException("Invalid Emby media ID")

            val itemId: String = embyId.itemId
            AppLogger.instance.d("[Detail] Parsed Emby path: sourceId=$sourceId, itemId=$itemId, fullPath=$embyPath")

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
            // Unknown keys in the stored credentials JSON are ignored rather than failing the
            // decode.
            val json: Json = Json { ignoreUnknownKeys = true }
            val creds: EmbyCredentials = json.decodeFromString(EmbyCredentials.serializer(), credJson)

            // Get API key for authentication
            val apiKey: String? = networkCredentialsRepository.getPassword(sourceId)

            // Create Emby API client
            val client: EmbyApiClient = EmbyApiClient(
                baseUrl = source.baseUrl,
                apiKey = apiKey,
                sourceId = sourceId,
                httpClient = httpClient,
                embyUserAgentProvider = embyUserAgentProvider,
                context = context
            )

            // Fetch item detail from server
            val userId: String = creds.userId
            val embyItem: EmbyItem? = client.getItemDetail(userId, itemId)
            if (embyItem == null) {
                throw Exception("Failed to get item detail")
            }

            AppLogger.instance.i("[Detail] Emby item loaded: ${embyItem.name}")

            // Build image URLs
            var posterUrl: String? =
                embyItem.id?.let { id ->
                    client.getImageUrl(id, "Primary", 400)
                }

            // Own backdrop when the item has backdrop tags, else the parent's backdrop. An item
            // with tags but no id gets no backdrop and no parent fallback.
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
                // A TMDB id that is not an integer skips the logo fallback.
                val tmdbIdStr: String? = embyItem.providerIds?.let { ids ->
                    ids["Tmdb"] ?: ids["TMDB"] ?: ids["tmdb"]
                }
                val tmdbId: Int? = tmdbIdStr?.toIntOrNull()
                if (tmdbId != null) {
                    val isTvShow: Boolean = embyItem.type == "Series"
                    logoUrl = fetchTmdbLogo(tmdbId, isTvShow)
                    if (logoUrl != null) {
                        AppLogger.instance.d("[Detail] Logo fetched from TMDB as fallback for Emby item: ${embyItem.name}")
                    }
                }
            }

            // Build FileInfo list from the item's media sources
            val embyFiles = embyItem.mediaSources.orEmpty().mapIndexed { index, mediaSource ->
                val path = mediaSource.path?.replace("\\", "/")
                // Backslashes are normalised first so Windows-style paths split on "/". Name
                // order: source name, then the file name from the path, then "name.CONTAINER",
                // e.g. "Movie.MKV". This is empty if both are null.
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

                // A size of zero or less is stored as null (unknown). Only index 0 is marked as
                // the default.
                FileInfo(
                    fileId = mediaSource.id,
                    rawPath = filePath,
                    path = path ?: mediaSource.name.orEmpty(),
                    name = displayName,
                    sizeBytes = mediaSource.size?.takeIf { it > 0L },
                    isDefault = index == 0
                )
            }

            // Null when the item has no media sources.
            val primaryFilePath: String? =
                embyFiles.firstOrNull { it.isDefault }?.rawPath ?: embyFiles.firstOrNull()?.rawPath

            // Update UI state
            withContext(Dispatchers.Main) {
                _uiState.update { state ->
                    val tmdbId: Int? = embyItem.providerIds?.entries
                        ?.firstOrNull { it.key.equals("Tmdb", ignoreCase = true) }
                        ?.value?.toIntOrNull()
                    // Streams and run time come from the first media source, falling back to the
                    // item's own values when that source has none.
                    val mediaStreams = embyItem.mediaSources?.firstOrNull()?.mediaStreams
                        ?.takeIf { it.isNotEmpty() }
                        ?: embyItem.mediaStreams
                    val runTimeTicks = embyItem.mediaSources?.firstOrNull()?.runTimeTicks
                        ?: embyItem.runTimeTicks
                    val defaultFile = embyFiles.firstOrNull { it.isDefault }
                    // Duration uses item-level ticks and truncates: 600,000,000 ticks = 60 s = 1
                    // minute, and 72,000,000,000 ticks = 120 minutes. A series with no media
                    // sources falls back to embyPath as its playback path.
                    state.copy(
                        loadStage = LoadStage.LOADING_DETAILS,
                        displayMediaId = embyPath,
                        tmdbId = tmdbId,
                        title = embyItem.name ?: "Unknown",
                        seriesTitle = if (embyItem.type == "Series") embyItem.name else null,
                        year = embyItem.productionYear,
                        overview = embyItem.overview ?: "",
                        backdropUrl = backdropUrl,
                        posterUrl = posterUrl,
                        thumbUrl = null,
                        logoUrl = logoUrl,
                        genres = embyItem.genres ?: emptyList(),
                        // Run time ticks are 100 ns units; convert to minutes
                        duration = embyItem.runTimeTicks?.let { ticks -> (ticks / 600_000_000).toInt() },
                        officialRating = embyItem.officialRating,
                        communityRating = embyItem.communityRating?.let { RatingState.Score(it.toFloat()) }
                            ?: RatingState.Unavailable,
                        imdbRating = RatingState.Unavailable,
                        criticRating = embyItem.criticRating?.let { RatingState.Score(it.toFloat()) }
                            ?: RatingState.Unavailable,
                        metacriticRating = RatingState.Unavailable,
                        selectedSourceId = null,
                        selectedFileId = null,
                        tagline = null,
                        techInfo = EmbyTechInfoMapper.techInfo(mediaStreams, runTimeTicks),
                        cast = emptyList(),
                        isSeries = embyItem.type == "Series",
                        seasons = emptyList(),
                        playbackPath = primaryFilePath ?: if (embyItem.type == "Series") embyPath else null,
                        embyFiles = embyFiles,
                        selectedFileSize = defaultFile?.sizeBytes ?: embyFiles.firstOrNull()?.sizeBytes
                    )
                }
            }

            if (embyItem.type.equals("Movie", ignoreCase = true)) {
                val versions = MediaVersionMapper.emby(embyItem, source)
                // Prefer the version whose key matches the requested path; otherwise take the
                // first, or null if there are none.
                val selectedVersion = versions.firstOrNull { it.versionKey == embyPath } ?: versions.firstOrNull()
                startVersions(
                    selectedVersion,
                    _uiState.value.tmdbId,
                    "movie",
                    versions
                )
            }

            // Cancel jobs left from a previous item before starting new ones, so late results for
            // that item cannot overwrite this one.
            loadRatingsJob?.cancel()
            colorExtractionJob?.cancel()
            // If a follow-up load throws, the finally block still sets COMPLETED, but the
            // exception then reaches the outer catch, which sets FAILED unless metadata fallback
            // is allowed.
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
                val tmdbId: Int? = embyItem.providerIds?.let { ids ->
                    ids["Tmdb"] ?: ids["TMDB"] ?: ids["tmdb"]
                }?.toIntOrNull()
                loadSimilarRecommendations(embyPath, genres, tmdbId)
                loadRichMeta(if (embyItem.type == "Series") "tv" else "movie", tmdbId)
            } finally {
                // Loading is marked complete even when a follow-up load fails
                withContext(Dispatchers.Main) {
                    _uiState.update {
                        it.copy(loadStage = LoadStage.COMPLETED)
                    }
                    // Runs on the main thread after COMPLETED is set, so the selected version is
                    // applied to the final state.
                    applySelectedVersion()
                }
            }

            return true
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // The source id is resolved again here and may be null if that lookup caused the
            // failure.
            AppLogger.instance.e(
                e,
                "[Detail] Load Emby detail failed source=%s fallback=%s",
                resolveEmbySourceId(embyPath),
                allowMetadataFallback
            )
            // Leave loadStage and error untouched so the fallback path owns the UI state.
            if (allowMetadataFallback) {
                return false
            }
            // Report the failure on the main thread
            withContext(Dispatchers.Main) {
                _uiState.update {
                    it.copy(
                        loadStage = LoadStage.FAILED,
                        error = AppError.UnknownError(e)
                    )
                }
            }
            return false
        }
    }
}
