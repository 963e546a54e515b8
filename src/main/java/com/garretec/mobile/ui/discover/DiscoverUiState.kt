/*
 * Holds everything the discover screen shows in one immutable value: the chosen source, the query
 * and search mode, loading and refresh flags, default and search results for media, rankings and
 * lists, an error message and the saved list scroll position.
 */
package com.garretec.mobile.ui.discover

import app.discover.DiscoverSource
import app.discover.DiscoveryUiModel
import com.garretec.mobile.ui.discover.models.MdbListSummaryUiModel
import com.garretec.mobile.ui.discover.models.RankingItem
import com.garretec.mobile.ui.discover.models.RankingSection

/**
 * Changes are made with copy, which yields a new value equal to another only when every field
 * matches; the defaults describe an empty, idle state whose pagePhase is SearchStatus.Failed.
 */
data class DiscoverUiState(
    val selectedSourceIndex: Int = 0,
    val availableSources: List<DiscoverSource> = emptyList(),
    val searchQuery: String = "",
    val isAiMode: Boolean = false,
    val aiSummary: String? = null,
    val searchCategory: DiscoverCategory = DiscoverCategory.MEDIA,
    val pagePhase: SearchStatus = SearchStatus.Failed,
    val defaultContent: List<DiscoveryUiModel> = emptyList(),
    val isDefaultContentLoading: Boolean = false,
    val searchResults: List<DiscoveryUiModel> = emptyList(),
    val rankingSections: List<RankingSection> = emptyList(),
    val rankingSearchResults: List<RankingItem> = emptyList(),
    val rankingSearchWarnings: List<String> = emptyList(),
    val mdbLists: List<MdbListSummaryUiModel> = emptyList(),
    val mdbListSearchResults: List<MdbListSummaryUiModel> = emptyList(),
    val hasConfiguredMediaSources: Boolean = false,
    val hasLocalMediaFiles: Boolean = false,
    val isRankingRefreshing: Boolean = false,
    val isMdbListRefreshing: Boolean = false,
    val isSearching: Boolean = false,
    val errorMessage: String? = null,
    val listScrollIndex: Int = 0,
    val listScrollOffset: Int = 0,
)
