/*
 * Rebuilds the Discover source list from the database media sources and reconciles page state with
 * it. The list has three fixed entries, then one aggregated local entry if any indexed local
 * source exists, then one entry per Emby source. It resolves the category, page phase and selected
 * index, persists the chosen source id and writes all of it into ui state and the mirror flows. It
 * then loads the chosen source's content if that source qualifies.
 */
package com.garretec.mobile.ui.discover

import com.garretec.tv.data.database.entity.MediaSourceEntity
import com.garretec.tv.data.database.entity.SourceType
import com.garretec.tv.data.database.entity.isIndexedLocalMediaSource
import kotlinx.coroutines.flow.update
import app.discover.DiscoverSource
import app.discover.DiscoverSourceKind
import com.garretec.mobile.R
import timber.log.Timber

class SourcesUpdater(private val viewModel: DiscoverViewModel) {
    suspend operator fun invoke(sources: List<MediaSourceEntity>) {
        val indexedMediaSources = sources.filter { it.type.isIndexedLocalMediaSource() }
        val embySources = sources.filter { it.type == SourceType.EMBY }
        val aggregated = buildList {
            // The three fixed entries use SMB as their type and have no source ids, and only their
            // kind tells them apart.
            add(DiscoverSource("tmdb_rankings", "", R.string.discover_rankings_source, SourceType.SMB, emptyList(), DiscoverSourceKind.RANKINGS))
            add(DiscoverSource("tmdb_trailers", "", R.string.trailers_section, SourceType.SMB, emptyList(), DiscoverSourceKind.TRAILERS))
            add(DiscoverSource("mdblist", "", R.string.discover_mdblist_source, SourceType.SMB, emptyList(), DiscoverSourceKind.MDBLIST))
            if (indexedMediaSources.isNotEmpty()) {
                add(
                    DiscoverSource(
                        id = "local_aggregated",
                        displayName = "",
                        displayNameRes = R.string.discover_local_source,
                        type = SourceType.SMB,
                        sourceIds = indexedMediaSources.map { it.id },
                        kind = DiscoverSourceKind.LOCAL_AGGREGATED,
                    ),
                )
            }
            addAll(
                embySources.map {
                    DiscoverSource(
                        id = it.id,
                        displayName = it.name,
                        type = it.type,
                        kind = DiscoverSourceKind.EMBY,
                    )
                },
            )
        }
        // Plex sources count toward the configured flag, even though they get no entry in the
        // list.
        val isLocalEntertainmentVisible =
            sources.any { it.type.isIndexedLocalMediaSource() || it.type == SourceType.EMBY || it.type == SourceType.PLEX }
        val current = viewModel._uiState.value
        // This is empty when no aggregated local entry was added, so the local file check then
        // gets no ids.
        val localSourceIds = aggregated.firstOrNull { it.isLocalAggregated }?.sourceIds ?: emptyList()
        val hasLocalFiles = viewModel.searchLocalMediaUseCase.hasAnyLocalFiles(localSourceIds)
        // The AI category falls back to MEDIA when there are no local files, and any other
        // category passes through unchanged.
        val effectiveCategory = if (!hasLocalFiles && current.searchCategory == DiscoverCategory.AI) {
            Timber.tag("Discover").i(
                "[DiscoverAI] hide AI tab and fallback to MEDIA: localSourceCount=%d hasLocalFiles=%s",
                localSourceIds.size,
                hasLocalFiles,
            )
            DiscoverCategory.MEDIA
        } else {
            current.searchCategory
        }
        var newStatus = current.pagePhase
        Timber.tag("Discover").d(
            "📚 Sources changed: count=%d (aggregated from %d)",
            aggregated.size,
            sources.size,
        )
        // NoSources and Failed recover to Ready once sources exist. Other statuses, such as
        // Searching, are kept.
        if (aggregated.isEmpty()) {
            newStatus = SearchStatus.NoSources
        } else if (newStatus == SearchStatus.NoSources) {
            newStatus = SearchStatus.Ready
        } else if (newStatus == SearchStatus.Failed) {
            newStatus = SearchStatus.Ready
        }
        val persistedId = viewModel.savedStateHandle.get<String>("discover_source_id")
        // This is the index of the persisted id, or -1 when no id is persisted or the id is no
        // longer in the list.
        var newIndex = aggregated.indexOfFirst { it.id == persistedId }
        val oldIndex = current.selectedSourceIndex

        // Without a persisted source id, a non-zero old index is shifted by one.
        val effectiveOldIndex = if (persistedId == null && oldIndex >= 1) oldIndex + 1 else oldIndex

        // For example, with no persisted id an old index of 2 becomes 3. With five entries it
        // stays 3, and with three entries it is clamped to 2.
        if (newIndex < 0) {
            // Fall back to the old index, clamped to the available sources.
            newIndex = effectiveOldIndex.coerceIn(0, (aggregated.lastIndex).coerceAtLeast(0))
        }
        // Persisting the resolved id lets the next update find the source by id rather than by
        // index. The stored value is null if the index has no entry.
        viewModel.savedStateHandle["discover_source_id"] = aggregated.getOrNull(newIndex)?.id
        // The old source is read from the previous list, before the update below replaces it.
        val oldSource = current.availableSources.getOrNull(current.selectedSourceIndex)
        val newSource = aggregated.getOrNull(newIndex)
        var sourceToLoad: DiscoverSource? = null
        if (newSource != null && newStatus == SearchStatus.Ready) {
            // Content is loaded only for a Ready status when shouldLoadSourceContent returns true.
            val sameAsOld = viewModel.shouldLoadSourceContent(oldSource, newSource, current, newIndex)
            if (sameAsOld) {
                sourceToLoad = newSource
            }
        }
        // The list, index, category, AI mode, phase and source flags go into one update, so
        // collectors see them change together.
        viewModel._uiState.update {
            it.copy(
                availableSources = aggregated,
                selectedSourceIndex = newIndex,
                isAiMode = effectiveCategory == DiscoverCategory.AI,
                searchCategory = effectiveCategory,
                pagePhase = newStatus,
                hasConfiguredMediaSources = isLocalEntertainmentVisible,
                hasLocalMediaFiles = hasLocalFiles,
            )
        }
        // The separate category and index flows are set after ui state and hold the same values.
        viewModel._searchCategoryFlow.value = effectiveCategory
        viewModel._selectedSourceIndexFlow.value = newIndex
        // Loading starts only after ui state already holds the new list and index.
        if (sourceToLoad != null) {
            viewModel.loadSourceContent(sourceToLoad)
        }
    }
}
