/*
 * Renders the Discover tab from a DiscoverViewModel's collected uiState. DiscoverScreen owns the
 * search-bar expansion flag, focus and keyboard handling, and the bottom row of chips or search
 * bar. DiscoverContent is a stateless renderer that picks a body from the page phase and the
 * selected source. Clicks flow up from DiscoverContent as callbacks, and DiscoverScreen turns them
 * into the navigation lambdas it was given or into view-model calls. Item, person, ranking-item
 * and list clicks run hideKeyboard before navigating. The small lowercase composables at the end
 * are the centered placeholders for error, loading and no-source states.
 */
package com.garretec.mobile.ui.discover

import android.content.Context
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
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
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garretec.mobile.ui.discover.components.DiscoverBackground
import com.garretec.mobile.ui.discover.components.DiscoverDimens
import com.garretec.mobile.ui.discover.components.DiscoverEmptyState
import com.garretec.mobile.ui.discover.components.DiscoverResults
import com.garretec.mobile.ui.discover.components.DiscoverSearchBar
import com.garretec.mobile.ui.discover.components.DiscoverSearchButton
import com.garretec.mobile.ui.discover.components.DiscoverSourceChips
import com.garretec.mobile.ui.discover.components.discoverPageGlass
import com.garretec.mobile.ui.discover.components.mdblist.MdbListContentView
import com.garretec.mobile.ui.discover.components.ranking.RankingList
import com.garretec.mobile.ui.discover.components.ranking.RankingContent
import com.garretec.mobile.ui.discover.models.RankingItem
import com.garretec.mobile.ui.discover.trailers.TrailerFeed
import com.garretec.mobile.ui.navigation.LocalFloatingTabBarClearance
import com.garretec.mobile.ui.theme.ColorsAccessor
import app.discover.DiscoverSource
import app.discover.DiscoveryUiModel
import org.koin.compose.viewmodel.koinViewModel
import com.garretec.mobile.R

/**
 * The trailer source short-circuits everything else. Otherwise pagePhase picks the branch, and
 * inside each branch the ranking and MDBList tabs are checked before the generic discovery
 * content. Any phase not listed falls into the empty else and draws nothing here; DiscoverScreen
 * handles Loading and NoSources itself before ever calling this.
 */
@Composable
fun DiscoverContent(
    state: DiscoverUiState,
    onDismissSearch: () -> Unit,
    onItemClick: (DiscoveryUiModel, DiscoverSource?) -> Unit,
    onPersonClick: (Int) -> Unit,
    onRankingItemClick: (RankingItem) -> Unit,
    onNavigateToTmdbDetail: (Int, String) -> Unit,
    onRefreshRankings: () -> Unit,
    onRankingListClick: (String) -> Unit,
    onMdbListClick: (String) -> Unit,
    onVisibleMdbLists: (Set<Int>) -> Unit,
    modifier: Modifier
) {
    // getOrNull turns an out-of-range index into null, for example index 3 with two sources, or
    // any index with an empty list. A null source fails all three tab checks and falls through to
    // the generic discovery branches instead of throwing.
    val currentSource = state.availableSources.getOrNull(state.selectedSourceIndex)
    // The trailer feed ignores pagePhase, search results and errors entirely. Returning early
    // keeps the phase switch from drawing anything alongside it. The comparison with true is
    // needed because currentSource is nullable.
    if (currentSource?.isTrailers == true) {
        Box(modifier = modifier) {
            TrailerFeed(onNavigateToTmdbDetail)
        }
        return
    }
    val isRankingTab = currentSource?.isRankings == true
    val isMdbListTab = currentSource?.isMdbList == true

    Box(modifier = modifier) {
        when (state.pagePhase) {
            // For the generic tab the order of checks matters. Existing results stay visible while
            // a new search runs, the spinner appears only when there are no results yet, and the
            // error shows only when there are neither results nor a search in progress. With no
            // results, no search and no error, the area stays blank.
            SearchStatus.Results -> {
                if (isRankingTab) {
                    RankingContent(
                        state.rankingSearchResults,
                        state.rankingSearchWarnings,
                        state.isSearching,
                        state.errorMessage,
                        onRankingItemClick
                    )
                } else if (isMdbListTab) {
                    // Here and in the Empty branch a plain Modifier and a trailing false are
                    // passed positionally. The Ready/Searching call leaves them out, so it gets
                    // MdbListContentView's defaults for those parameters.
                    MdbListContentView(
                        state.mdbListSearchResults,
                        state.isSearching,
                        state.errorMessage,
                        stringResource(R.string.mdblist_search_empty),
                        onMdbListClick,
                        onVisibleMdbLists,
                        Modifier,
                        false
                    )
                } else if (state.searchResults.isNotEmpty()) {
                    // The click lambda captures currentSource. This lets DiscoverScreen route by
                    // source kind, such as Emby, without looking the source up again.
                    DiscoverResults(
                        state.searchResults,
                        { onItemClick(it, currentSource) },
                        onPersonClick = onPersonClick
                    )
                } else if (state.isSearching) {
                    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                        CircularProgressIndicator(color = ColorsAccessor.colors.accent)
                    }
                } else if (state.errorMessage != null) {
                    showMessage(state.errorMessage)
                }
            }
            // The ranking and MDBList tabs render the same views with the same search fields as in
            // Results, so their own empty and error handling applies. Only the generic tab
            // distinguishes an error message from the plain empty state.
            SearchStatus.Empty -> {
                if (isRankingTab) {
                    RankingContent(
                        state.rankingSearchResults,
                        state.rankingSearchWarnings,
                        state.isSearching,
                        state.errorMessage,
                        onRankingItemClick
                    )
                } else if (isMdbListTab) {
                    MdbListContentView(
                        state.mdbListSearchResults,
                        state.isSearching,
                        state.errorMessage,
                        stringResource(R.string.mdblist_search_empty),
                        onMdbListClick,
                        onVisibleMdbLists,
                        Modifier,
                        false
                    )
                } else if (state.errorMessage != null) {
                    showMessage(state.errorMessage)
                } else {
                    DiscoverEmptyState()
                }
            }
            // Ready and Searching share one body that shows the default, non-search content.
            // Searching differs only by the transparent tap overlay added at the end of this Box.
            SearchStatus.Ready, SearchStatus.Searching -> {
                Box(modifier = Modifier.fillMaxSize()) {
                    if (isRankingTab) {
                        // The ranking list receives the whole state rather than selected fields. A
                        // list click forwards only the list's id to the caller.
                        RankingList(state, onRefreshRankings, onRankingItemClick, { onRankingListClick(it.id) })
                    } else if (isMdbListTab) {
                        // The operators group as isMdbListRefreshing || (isDefaultContentLoading &&
                        // mdbLists.isEmpty()), so a general reload shows the spinner only while no
                        // lists have arrived yet.
                        MdbListContentView(
                            state.mdbLists,
                            state.isMdbListRefreshing || state.isDefaultContentLoading && state.mdbLists.isEmpty(),
                            state.errorMessage,
                            stringResource(R.string.mdblist_search_empty),
                            onMdbListClick,
                            onVisibleMdbLists
                        )
                    } else if (state.isDefaultContentLoading && state.defaultContent.isEmpty()) {
                        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                                CircularProgressIndicator(color = ColorsAccessor.colors.accent)
                                Spacer(Modifier.height(12.dp))
                                Text(
                                    text = stringResource(R.string.discover_loading_content),
                                    color = ColorsAccessor.colors.textPrimary
                                )
                            }
                        }
                    } else if (state.defaultContent.isNotEmpty()) {
                        DiscoverResults(
                            state.defaultContent,
                            { onItemClick(it, currentSource) },
                            stringResource(R.string.discover_popular_searches),
                            onPersonClick = onPersonClick
                        )
                    } else {
                        // Reached when defaultContent is empty and no load is in progress.
                        Box(
                            modifier = Modifier.fillMaxSize().padding(32.dp),
                            contentAlignment = Alignment.Center
                        ) {
                            Text(
                                text = stringResource(R.string.discover_no_recommendations),
                                color = ColorsAccessor.colors.textPrimary
                            )
                        }
                    }
                    // While the search field is focused, a tap on the content dismisses the search.
                    if (state.pagePhase == SearchStatus.Searching) {
                        // remember keeps one interaction source across recompositions, and
                        // indication = null means the overlay shows no ripple. Because it is
                        // declared after the content in the same Box, it is drawn on top and
                        // receives taps that would otherwise reach list items.
                        val interactionSource = remember { MutableInteractionSource() }
                        Box(
                            modifier = Modifier
                                .fillMaxSize()
                                .clickable(
                                    interactionSource = interactionSource,
                                    indication = null,
                                    onClick = onDismissSearch
                                )
                        )
                    }
                }
            }
            else -> {}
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
    // A view model passed in by the caller is used as is. Otherwise Koin resolves one through
    // koinViewModel.
    val viewModel = viewModel ?: koinViewModel<DiscoverViewModel>()
    // collectAsState recomposes the screen on each emitted DiscoverUiState, and every read below
    // uses this snapshot.
    val state by viewModel.uiState.collectAsState()
    val keyboardController = androidx.compose.ui.platform.LocalSoftwareKeyboardController.current
    val focusManager = androidx.compose.ui.platform.LocalFocusManager.current
    val view = androidx.compose.ui.platform.LocalView.current
    val context = androidx.compose.ui.platform.LocalContext.current
    val focusRequester = remember { FocusRequester() }
    // One lambda bundles the five platform handles, so every call site runs the same hiding
    // sequence.
    val hide = { hideKeyboard(keyboardController, focusManager, focusRequester, context, view) }

    val currentSource = state.availableSources.getOrNull(state.selectedSourceIndex)
    val isTrailerTab = currentSource?.isTrailers == true
    // The bar starts expanded only when a query exists and the trailer tab is not selected.
    val isSearchExpanded = rememberSaveable { mutableStateOf(!isTrailerTab && state.searchQuery.isNotEmpty()) }
    val tabBarClearance = LocalFloatingTabBarClearance.current

    // Logging only. It reruns whenever any of the four keys changes, although the message prints
    // just two of them.
    LaunchedEffect(state.pagePhase, state.selectedSourceIndex, state.availableSources.size, state.isAiMode) {
        Log.d("DiscoverScreen", "phase=${state.pagePhase} source=${state.selectedSourceIndex}")
    }
    // Reaching results drops focus and the keyboard so the list is not covered.
    LaunchedEffect(state.pagePhase) {
        // Keyed only on pagePhase, so it fires on entering Results, or on first composition if
        // already there. It does not fire on each later results update.
        if (state.pagePhase == SearchStatus.Results) hide()
    }
    // Back collapses an expanded bar and clears its query; collapsed, Back navigates as usual.
    BackHandler(enabled = isSearchExpanded.value) {
        hide()
        isSearchExpanded.value = false
        // Unlike Cancel, Back calls clearSearch only for a non-empty query. Both paths call
        // onKeyboardDismissed afterwards.
        if (state.searchQuery.isNotEmpty()) viewModel.clearSearch()
        viewModel.onKeyboardDismissed()
    }
    // Leaving for the trailer tab collapses the bar.
    LaunchedEffect(isTrailerTab) {
        // This effect collapses the bar but does not call clearSearch.
        if (isTrailerTab && isSearchExpanded.value) {
            hide()
            isSearchExpanded.value = false
        }
    }

    Box(modifier = Modifier.fillMaxSize()) {
        DiscoverBackground()
        when (state.pagePhase) {
            // Loading and NoSources replace both the content and the bottom row, so no chips or
            // search bar are drawn in those phases.
            SearchStatus.Loading -> showLoading()
            SearchStatus.NoSources -> showAddSourceHint()
            else -> Box(modifier = Modifier.fillMaxSize().statusBarsPadding()) {
                // The focusRequester is attached to the content's modifier, which gives
                // hideKeyboard a requester to call freeFocus on.
                DiscoverContent(
                    state = state,
                    onDismissSearch = { hide() },
                    onItemClick = { item, source ->
                        hide()
                        // Series are checked first, so they always open the series screen.
                        when {
                            item.isSeries || item.itemId.startsWith("series://") ->
                                onSeriesSelected(item.seriesKey ?: item.itemId.removePrefix("series://"), item.embySourceId)
                            // Only an Emby source routes to onMovieSelected. Any other source,
                            // including a null one, goes to onItemSelected.
                            source?.isEmby == true -> onMovieSelected(item.itemId, item.embySourceId)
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
                    onRankingListClick = { onDiscoverSearch(it) },
                    onMdbListClick = { listId -> hide(); onDiscoverRanking(listId) },
                    onVisibleMdbLists = { viewModel.loadVisibleMdbListPosters(it) },
                    modifier = Modifier
                        .fillMaxSize()
                        .focusRequester(focusRequester)
                )

                // The Row is a sibling drawn over the content at the bottom of the same Box, so it
                // does not shift the content. Its bottom padding is the floating tab bar clearance
                // plus DiscoverDimens.TabBarGap, and it is applied before the horizontal 20dp
                // inset.
                Row(
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .padding(bottom = tabBarClearance + DiscoverDimens.TabBarGap)
                        .fillMaxWidth()
                        .padding(horizontal = 20.dp),
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The trailer check is repeated here because the collapsing LaunchedEffect
                    // runs after composition. Without it, a frame with the bar still expanded on
                    // the trailer tab would show the search bar instead of the chips.
                    if (isSearchExpanded.value && !isTrailerTab) {
                        // The source kind picks the placeholder before the AI flag does.
                        val placeholder = when {
                            currentSource?.isMdbList == true -> stringResource(R.string.discover_search_placeholder_mdblist)
                            currentSource?.isRankings == true -> stringResource(R.string.discover_search_placeholder_rankings)
                            state.isAiMode -> stringResource(R.string.discover_search_placeholder_ai)
                            else -> stringResource(R.string.discover_search_placeholder_media)
                        }
                        // The query lives in the view model. Each keystroke goes through
                        // onSearchQueryChanged and comes back as state.searchQuery, so the bar
                        // shows only what the state holds.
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
                        // Cancel always collapses the bar and calls clearSearch, whether or not
                        // the query is empty, then notifies onKeyboardDismissed.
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
                        // Tab and category changes go straight to the view model. The flag passed
                        // as state.hasLocalMediaFiles && !isTrailerTab is false on the trailer
                        // tab, even when local media files exist.
                        DiscoverSourceChips(
                            state.availableSources,
                            state.selectedSourceIndex,
                            state.searchCategory,
                            viewModel::onSourceTabSelected,
                            viewModel::onSearchCategoryChanged,
                            Modifier.weight(1f),
                            true,
                            state.hasLocalMediaFiles && !isTrailerTab,
                            discoverPageGlass()
                        )
                        // The button receives !isTrailerTab. Its click only sets the flag, and on
                        // the next recomposition the Row's branch swaps the chips for the search
                        // bar.
                        DiscoverSearchButton(!isTrailerTab, { isSearchExpanded.value = true }, discoverPageGlass())
                    }
                }
            }
        }
    }
}

/**
 * Hides the keyboard through several channels in turn. First the Compose keyboard controller,
 * which may be null and is then skipped. Next a non-forced clearFocus, then freeFocus on the
 * requester, then the platform InputMethodManager by the view's window token, and finally the
 * View's own focus. The safe cast skips the InputMethodManager step if the service is not one. It
 * is a plain function, so lambdas and effects can call it.
 */
fun hideKeyboard(
    keyboardController: SoftwareKeyboardController?,
    focusManager: FocusManager,
    focusRequester: FocusRequester,
    context: Context,
    view: View
) {
    keyboardController?.hide()
    focusManager.clearFocus(force = false)
    focusRequester.freeFocus()
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
    imm?.hideSoftInputFromWindow(view.windowToken, 0)
    view.clearFocus()
}

/**
 * Centers a message with 32dp padding. It is used for error text in both the Results and Empty
 * phases.
 */
@Composable fun showMessage(message: String) {
    Box(modifier = Modifier.fillMaxSize().padding(32.dp), contentAlignment = Alignment.Center) {
        Text(text = message, color = ColorsAccessor.colors.textPrimary)
    }
}

/**
 * A full-size centered spinner in the accent color. DiscoverScreen uses it for the Loading phase.
 */
@Composable fun showLoading() {
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        CircularProgressIndicator(color = ColorsAccessor.colors.accent)
    }
}

/**
 * The 32dp outer padding and the 16dp padding on the text add up, keeping the hint well inset from
 * the screen edges.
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
