package com.garretec.mobile.ui.detail

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garretec.mobile.data.emby.EmbyApiClient
import com.garretec.mobile.data.emby.EmbyItem
import com.garretec.mobile.ui.detail.models.DetailUiState
import com.garretec.mobile.ui.detail.models.SeasonInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.media.EpisodeInfo
import app.media.LoadStatus
import timber.log.Timber

class DetailViewModel : ViewModel() {

    private val _uiState = MutableStateFlow(DetailUiState())
    private var loadRatingsJob: kotlinx.coroutines.Job? = null

    /**
     * Loads all episodes of an Emby series, groups them by season and restores
     * the last watched season and episode.
     */
    private suspend fun loadEmbyEpisodes(
        item: EmbyItem,
        client: EmbyApiClient,
        userId: String?,
        sourceId: String?
    ) {
        try {
            // Without a series id, the function returns before any state change, including the
            // Loading status.
            val seriesId = item.id ?: return
            withContext(Dispatchers.Main) {
                _uiState.update {
                    it.copy(
                        embyLoadStatus = LoadStatus.Loading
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
            val seasonPrimaryById = allItems.asSequence()
                .filter { it.type == "Season" }
                .mapNotNull { season ->
                    val seasonId = season.id ?: return@mapNotNull null
                    val primary = client.getBestImageUrl(season, 400) ?: return@mapNotNull null
                    seasonId to primary
                }
                .toMap()
            
            // Sorting puts null season or episode numbers first. Below, a null season number is
            // grouped as season 1 and a null episode number becomes 0.
            val episodes = allItems.filter { it.type == "Episode" }
                .sortedWith(compareBy<EmbyItem> { it.parentIndexNumber }
                    .thenBy { it.indexNumber })
            
            val resolvedSeriesFilePath = resolveSeriesFilePathFromEpisodes(
                client = client,
                userId = userId,
                allEpisodes = episodes
            )
            
            val fallbackSeriesBackdropUrl = item.backdropImageTags
                ?.firstOrNull()
                ?.let { tag -> client.getImageUrl(seriesId, "Backdrop", 400, tag, 0) }
            val fallbackSeriesPrimaryUrl = client.getBestImageUrl(item, 400)

            val episodeInfos = episodes.map { ep ->
                val epId = ep.id
                // A blank image tag counts as no image.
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
                    // The season image is only tried when the episode has no image of its own.
                    // Seasons without an id or image are absent from the map, so this yields null
                    // rather than falling through to the series images.
                    !ep.seasonId.isNullOrBlank() -> seasonPrimaryById[ep.seasonId]
                    else -> fallbackSeriesBackdropUrl ?: fallbackSeriesPrimaryUrl
                }
                EpisodeInfo(
                    filePath = "emby://$sourceId/${ep.id}",
                    episodeNumber = ep.indexNumber ?: 0,
                    seasonNumber = ep.parentIndexNumber ?: 1,
                    name = ep.name ?: "Unknown",
                    overview = ep.overview,
                    stillPath = stillPath,
                    runtimeMinutes = ep.runTimeTicks?.let { (it / 600_000_000).toInt() },
                    airDate = ep.productionYear?.toString(),
                    posterPath = "emby://$sourceId/${ep.id}"
                )
            }
            
            // The sorted map keeps seasons in ascending number order. Folder indexes computed
            // below rely on seasonList following this order.
            val episodesBySeason = episodeInfos.groupBy { it.seasonNumber }.toSortedMap()
            val seasonList = episodesBySeason.map { (seasonNumber, seasonEpisodes) ->
                SeasonInfo(
                    seasonNumber = seasonNumber,
                    name = formatSeasonName(seasonNumber),
                    episodeCount = seasonEpisodes.size,
                    posterPath = seasonEpisodes.firstOrNull()?.stillPath
                )
            }
            // seasonList and the map keys come from the same map, so both give the lowest season.
            // The value 1 is used only when there are no episodes at all.
            val selectedSeason = seasonList.firstOrNull()?.seasonNumber
                ?: episodesBySeason.keys.firstOrNull()
                ?: 1
            val selectedSeasonEps = episodesBySeason[selectedSeason]
                ?.sortedWith(compareBy<EpisodeInfo> { it.seasonNumber }.thenBy { it.episodeNumber })
                ?: emptyList()
            val seriesKey = item.name

            // Look up the last played episode
            val lastPlayed = findLastPlayedEpisode(seriesKey)

            // Get position to determine folder view position (fallback if no last played)
            val position = if (lastPlayed != null) null else getBrowsePosition(item.name)

            // Calculate target season number
            val targetSeasonNum = lastPlayed?.seasonNumber ?: position?.seasonNumber
            
            // A remembered season that no longer exists, or no remembered season at all, selects
            // the first folder (index 0).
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

            // Only the target folder is searched. A match is either the same file path or the same
            // season and episode number, so a renumbered item can still be found.
            val continueEpisode = targetFolderEpisodes.find { episode ->
                lastPlayed?.filePath == episode.filePath ||
                    (lastPlayed != null &&
                        episode.seasonNumber == lastPlayed.seasonNumber &&
                        episode.episodeNumber == lastPlayed.episodeNumber)
            }

            val primaryPlayEpisode = resolvePrimaryPlayEpisode(
                allEpisodes = episodeInfos,
                lastPlayedEpisode = lastPlayed
            )
            val isContinueWatching = isPrimaryPlayResume(primaryPlayEpisode, lastPlayed)

            // With no episodes the status returns to NotStarted rather than Success. The series
            // file path keeps its previous value when none could be resolved.
            withContext(Dispatchers.Main) {
                _uiState.update { currentState ->
                    currentState.copy(
                        // Set Emby episodes
                        embyEpisodes = episodeInfos,
                        embySeasons = seasonList,
                        embySelectedSeasonNumber = targetSeasonInfo?.seasonNumber ?: selectedSeason,
                        embyEpisodeCount = episodeInfos.size,
                        embySeasonCount = seasonList.size, // Total folders
                        embyFolderEpisodes = targetFolderEpisodes,
                        embySelectedFolderIndex = finalTargetSeasonIndex,
                        
                        // Restored Position Logic
                        closeFocusedEpisodeId = continueEpisode?.filePath,
                        embyLoadStatus = if (episodeInfos.isNotEmpty()) LoadStatus.Success else LoadStatus.NotStarted,
                        embyPrimaryPlayEpisode = primaryPlayEpisode,
                        isContinueWatchingEpisode = isContinueWatching,
                        filePath = resolvedSeriesFilePath ?: currentState.filePath
                    )
                }
            }
        } catch (e: Exception) {
            // Any failure during fetching or mapping leaves previously loaded episode data in
            // place and only marks the status as Failed.
            Timber.e(e, "[Detail] Load Emby episodes failed")
            withContext(Dispatchers.Main) {
                _uiState.update {
                    it.copy(
                        embyLoadStatus = LoadStatus.Failed
                    )
                }
            }
        }
    }

    private suspend fun loadEmbyRatings(embyItem: EmbyItem) {
        // The function returns right after launching. The ratings arrive later, and the job is
        // tied to the ViewModel's lifetime.
        loadRatingsJob = viewModelScope.launch {
            val t = System.currentTimeMillis()
            val result = repository.loadRatings(embyConfigRepository, embyItem)
            Timber.d("[Detail] Emby ratings load time: ${System.currentTimeMillis() - t}ms, item=${embyItem.name}")
            _uiState.update {
                it.copy(
                    tmdbRating = result.tmdbRating,
                    imdbRating = result.imdbRating,
                    rottenTomatoesRating = result.rottenTomatoesRating
                )
            }
        }
    }
}
