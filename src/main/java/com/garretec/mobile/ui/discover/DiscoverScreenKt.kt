package com.garretec.mobile.ui.discover

import android.content.Context
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.discover.DiscoveryUiModel
import com.garretec.mobile.R
import com.garretec.mobile.ui.discover.components.DiscoverBackground
import com.garretec.mobile.ui.discover.components.DiscoverDimens
import com.garretec.mobile.ui.discover.components.DiscoverSearchBar
import com.garretec.mobile.ui.discover.components.DiscoverSearchButton
import com.garretec.mobile.ui.discover.components.SearchResultsList
import com.garretec.mobile.ui.discover.components.SourceTabsColumn
import com.garretec.mobile.ui.discover.components.discoverPageGlass
import com.garretec.mobile.ui.discover.components.mdblist.MdbListContentView
import com.garretec.mobile.ui.discover.components.ranking.RankingBrowseContent
import com.garretec.mobile.ui.discover.components.searchBarHeight
import com.garretec.mobile.ui.discover.models.RankingEndpoint
import com.garretec.mobile.ui.discover.models.RankingItem
import com.garretec.mobile.ui.discover.trailers.TrailerFeed
import com.garretec.mobile.ui.navigation.LocalFloatingTabBarClearance
import com.garretec.mobile.ui.theme.ColorsAccessor
import org.koin.compose.viewmodel.koinViewModel

/**
 * The content under the search bar, by the selected source: the trailer feed, the rankings, the
 * MDBList lists or a library's default content; during a search its results, spinner or message.
 */
@Composable
fun DiscoverContent(
    state: DiscoverUiState,
    onItemClick: (DiscoveryUiModel) -> Unit,
    onPersonClick: (Int) -> Unit,
    onRankingItemClick: (RankingItem) -> Unit,
    onNavigateToTmdbDetail: (Int, String) -> Unit,
    onRefreshRankings: () -> Unit,
    onRankingListClick: (RankingEndpoint) -> Unit,
    onMdbListClick: (Int) -> Unit,
    onVisibleMdbLists: (Set<Int>) -> Unit,
    modifier: Modifier
) {
    // getOrNull keeps a stale index safe when the source list shrinks.
    val currentSource = state.availableSources.getOrNull(state.selectedSourceIndex)
    val bottom = searchBarHeight().dp
    // The trailer tab takes over the whole content area.
    if (currentSource?.isTrailers == true) {
        Box(modifier = modifier) { TrailerFeed(onNavigateToTmdbDetail) }
        return
    }
    val searching = state.pagePhase == SearchStatus.Results || state.pagePhase == SearchStatus.Empty
    Box(modifier = modifier) {
        when {
            currentSource?.isRankings == true -> if (searching) {
                RankingBrowseContent(
                    listOf(com.garretec.mobile.ui.discover.models.RankingSection("search", RankingEndpoint.TRENDING_ALL_DAY, state.rankingSearchResults)),
                    state.isSearching, false, state.errorMessage, {}, onRankingItemClick, onRankingListClick, bottomPadding = bottom
                )
            } else {
                RankingBrowseContent(
                    state.rankingSections, state.isDefaultContentLoading, state.isRankingRefreshing, state.errorMessage,
                    onRefreshRankings, onRankingItemClick, onRankingListClick, bottomPadding = bottom
                )
            }
            currentSource?.isMdbList == true -> MdbListContentView(
                if (searching) state.mdbListSearchResults else state.mdbLists,
                if (searching) state.isSearching else state.isDefaultContentLoading || state.isMdbListRefreshing,
                state.errorMessage,
                stringResource(R.string.mdblist_search_empty),
                onMdbListClick,
                onVisibleMdbLists,
                showHeader = !searching,
                bottomPadding = bottom,
            )
            searching && state.searchResults.isNotEmpty() -> SearchResultsList(
                state.searchResults,
                { if (it.isPerson) it.personId?.let(onPersonClick) else onItemClick(it) },
                state.aiSummary,
            )
            searching && state.isSearching -> showLoading()
            searching -> showMessage(state.errorMessage ?: stringResource(R.string.discover_empty_title))
            state.isDefaultContentLoading && state.defaultContent.isEmpty() -> showLoading()
            state.defaultContent.isNotEmpty() -> SearchResultsList(state.defaultContent, onItemClick, null)
            !state.hasConfiguredMediaSources -> showAddSourceHint()
            else -> showMessage(state.errorMessage ?: stringResource(R.string.discover_empty_subtitle))
        }
    }
}

/**
 * The Discover tab. Callbacks in the order and names the discover route gives them:
 * onItemSelected(itemId, embySourceId) opens a title's detail, onMovieSelected the same from its
 * source, onSeriesSelected(seriesKey, embySourceId) a series, onSearchSubmit(personId) a person,
 * onGenreSelected(tmdbId, mediaType) a TMDB title, onDiscoverSearch(endpointId) a full ranking
 * list and onDiscoverRanking(listId) an MDBList list.
 */
@Composable
fun DiscoverScreen(
    onItemSelected: (String, String?) -> Unit,
    onMovieSelected: (String, String?) -> Unit,
    onSeriesSelected: (String, String?) -> Unit,
    onSearchSubmit: (Int) -> Unit,
    onGenreSelected: (String, String?) -> Unit,
    onDiscoverSearch: (String) -> Unit,
    onDiscoverRanking: (String) -> Unit,
    viewModel: DiscoverViewModel? = null
) {
    val viewModel = viewModel ?: koinViewModel<DiscoverViewModel>()
    val state by viewModel.uiState.collectAsState()
    val keyboardController = androidx.compose.ui.platform.LocalSoftwareKeyboardController.current
    val focusManager = androidx.compose.ui.platform.LocalFocusManager.current
    val view = androidx.compose.ui.platform.LocalView.current
    val context = androidx.compose.ui.platform.LocalContext.current
    val focusRequester = remember { FocusRequester() }
    val hide = { hideKeyboard(keyboardController, focusManager, focusRequester, context, view) }

    val currentSource = state.availableSources.getOrNull(state.selectedSourceIndex)
    val isTrailerTab = currentSource?.isTrailers == true
    // The bar starts expanded only when a query exists and the trailer tab is not selected.
    val isSearchExpanded = rememberSaveable { mutableStateOf(!isTrailerTab && state.searchQuery.isNotEmpty()) }
    val tabBarClearance = LocalFloatingTabBarClearance.current

    LaunchedEffect(state.pagePhase, state.selectedSourceIndex, state.availableSources.size, state.isAiMode) {
        Log.d("DiscoverScreen", "phase=${state.pagePhase} source=${state.selectedSourceIndex}")
    }
    // Reaching results drops focus and the keyboard so the list is not covered.
    LaunchedEffect(state.pagePhase) {
        if (state.pagePhase == SearchStatus.Results) hide()
    }
    // Back collapses an expanded bar and clears its query; collapsed, Back navigates as usual.
    BackHandler(enabled = isSearchExpanded.value) {
        hide()
        isSearchExpanded.value = false
        if (state.searchQuery.isNotEmpty()) viewModel.clearSearch()
        viewModel.onKeyboardDismissed()
    }
    // Leaving for the trailer tab collapses the bar.
    LaunchedEffect(isTrailerTab) {
        if (isTrailerTab && isSearchExpanded.value) {
            hide()
            isSearchExpanded.value = false
        }
    }

    Box(modifier = Modifier.fillMaxSize()) {
        DiscoverBackground()
        Box(modifier = Modifier.fillMaxSize().statusBarsPadding()) {
            if (state.availableSources.isEmpty()) {
                showLoading()
            } else {
                DiscoverContent(
                    state = state,
                    onItemClick = { item ->
                        hide()
                        when {
                            item.isSeries || item.itemId.startsWith("series://") ->
                                onSeriesSelected(item.seriesKey ?: item.itemId.removePrefix("series://"), item.embySourceId)
                            currentSource?.isEmby == true -> onMovieSelected(item.itemId, item.embySourceId)
                            else -> onItemSelected(item.itemId, item.embySourceId)
                        }
                    },
                    onPersonClick = { hide(); onSearchSubmit(it) },
                    onRankingItemClick = { item ->
                        hide()
                        onGenreSelected(item.tmdbId.toString(), item.mediaType.routeValue)
                    },
                    onNavigateToTmdbDetail = { tmdbId, type -> onGenreSelected(tmdbId.toString(), type) },
                    onRefreshRankings = { viewModel.refreshRankingsManually() },
                    onRankingListClick = { onDiscoverSearch(it.id) },
                    onMdbListClick = { hide(); onDiscoverRanking(it.toString()) },
                    onVisibleMdbLists = { viewModel.loadVisibleMdbListPosters(it) },
                    modifier = Modifier.fillMaxSize()
                )
            }

            Row(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .padding(bottom = tabBarClearance + DiscoverDimens.TabBarGap)
                    .fillMaxWidth()
                    .padding(horizontal = 20.dp),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                if (isSearchExpanded.value && !isTrailerTab) {
                    // The source kind picks the placeholder before the AI flag does.
                    val placeholder = when {
                        currentSource?.isMdbList == true -> stringResource(R.string.discover_search_placeholder_mdblist)
                        currentSource?.isRankings == true -> stringResource(R.string.discover_search_placeholder_rankings)
                        state.isAiMode -> stringResource(R.string.discover_search_placeholder_ai)
                        else -> stringResource(R.string.discover_search_placeholder_media)
                    }
                    DiscoverSearchBar(
                        query = state.searchQuery,
                        onQueryChange = viewModel::onSearchQueryChanged,
                        onFocus = viewModel::onSearchFocused,
                        onClear = viewModel::clearSearch,
                        onSearch = {
                            // A blank query only dismisses the keyboard.
                            hide()
                            if (state.searchQuery.isNotBlank()) viewModel.onSearchSubmitted()
                        },
                        enabled = true,
                        onKeyboardHide = viewModel::onKeyboardDismissed,
                        autoFocus = true,
                        placeholder = placeholder,
                        colors = discoverPageGlass(),
                        modifier = Modifier.weight(1f)
                    )
                    Text(
                        text = stringResource(R.string.btn_cancel),
                        modifier = Modifier
                            .clip(RoundedCornerShape(8.dp))
                            .clickable {
                                hide()
                                isSearchExpanded.value = false
                                viewModel.clearSearch()
                                viewModel.onKeyboardDismissed()
                            }
                            .padding(horizontal = 2.dp, vertical = 8.dp),
                        color = discoverPageGlass().cancelText,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Medium
                    )
                } else {
                    SourceTabsColumn(
                        state.availableSources,
                        state.selectedSourceIndex,
                        state.searchCategory,
                        viewModel::onSourceTabSelected,
                        { index -> viewModel.onSearchCategoryChanged(DiscoverCategory.entries[index]) },
                        Modifier.weight(1f),
                        false,
                        currentSource?.isLocalAggregated == true,
                        ColorsAccessor.colors
                    )
                    DiscoverSearchButton(!isTrailerTab, { isSearchExpanded.value = true }, discoverPageGlass())
                }
            }
        }
    }
}

/**
 * Several layers are used to hide the keyboard and drop focus: the Compose controller, the focus
 * tree, the requester, the platform IME service and the view. Each step tolerates a missing
 * controller or service, and the later ones still run if an earlier one has no effect.
 */
fun hideKeyboard(
    keyboardController: SoftwareKeyboardController?,
    focusManager: FocusManager,
    focusRequester: FocusRequester,
    context: Context,
    view: View
) {
    keyboardController?.hide()
    // With force = false, a focused node that refuses to release focus keeps it; the remaining
    // steps still run.
    focusManager.clearFocus(force = false)
    focusRequester.freeFocus()
    // The safe cast and null-safe call skip the platform call when the service is unavailable.
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
    imm?.hideSoftInputFromWindow(view.windowToken, 0)
    view.clearFocus()
}

/**
 * A centered, padded text used for search and load errors.
 */
@Composable fun showMessage(message: String) {
    Box(modifier = Modifier.fillMaxSize().padding(32.dp), contentAlignment = Alignment.Center) {
        Text(text = message, color = ColorsAccessor.colors.textPrimary)
    }
}

@Composable fun showLoading() {
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        CircularProgressIndicator(color = ColorsAccessor.colors.accent)
    }
}

/**
 * Shown in place of all content when no source is configured.
 */
@Composable fun showAddSourceHint() {
    Box(modifier = Modifier.fillMaxSize().padding(32.dp), contentAlignment = Alignment.Center) {
        Text(
            text = stringResource(R.string.discover_add_source_hint),
            modifier = Modifier.padding(16.dp),
            color = ColorsAccessor.colors.textPrimary
        )
    }
}
