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
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.widthIn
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
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garretec.mobile.ui.auth.loadingIndicatorColor
import com.garretec.mobile.ui.discover.components.DiscoverBackground
import com.garretec.mobile.ui.discover.components.DiscoverDimens
import com.garretec.mobile.ui.discover.components.DiscoverEmptyState
import com.garretec.mobile.ui.discover.components.DiscoverResults
import com.garretec.mobile.ui.discover.components.DiscoverSearchBar
import com.garretec.mobile.ui.discover.components.DiscoverSearchButton
import com.garretec.mobile.ui.discover.components.DiscoverSourceChips
import com.garretec.mobile.ui.discover.components.discoverColors
import com.garretec.mobile.ui.discover.components.mdblist.MdbListContentView
import com.garretec.mobile.ui.discover.components.ranking.RankingBrowseContent
import com.garretec.mobile.ui.discover.components.ranking.RankingContent
import com.garretec.mobile.ui.discover.models.RankingItemUiModel
import com.garretec.mobile.ui.discover.trailers.TrailerFeed
import com.garretec.mobile.ui.layout.LayoutDimensions
import com.garretec.mobile.ui.layout.LocalGarretecLayout
import com.garretec.mobile.ui.layout.responsiveDp
import com.garretec.mobile.ui.navigation.LocalFloatingTabBarHeight
import com.garretec.mobile.ui.theme.ColorsAccessor
import discovery.ContentSource
import app.discover.DiscoveryUiModel
import org.koin.compose.viewmodel.koinViewModel
import resources.R

@Composable
fun DiscoverContent(
    state: DiscoverUiState,
    onDismissSearch: () -> Unit,
    onItemClick: (DiscoveryUiModel, ContentSource?) -> Unit,
    onPersonClick: (Int) -> Unit,
    onRankingItemClick: (RankingItemUiModel) -> Unit,
    onNavigateToTmdbDetail: (Int, String) -> Unit,
    onRefreshRankings: () -> Unit,
    onLoadMoreMdbLists: () -> Unit,
    onLoadMoreMdbListResults: () -> Unit,
    onMdbListFilterSelect: (String) -> Unit,
    onRankingListClick: (String) -> Unit,
    onMdbListClick: (String) -> Unit,
    modifier: Modifier
) {
    // getOrNull keeps a stale index safe when the source list shrinks. A null source takes none of
    // the trailer, ranking or MdbList paths and falls through to the generic results.
    val currentSource = state.availableSources.getOrNull(state.selectedSourceIndex)
    // The trailer tab takes over the whole content area and returns before the phase switch.
    // Search results, spinners and the tap-to-dismiss overlay are never drawn on that tab.
    if (currentSource?.isTrailers() == true) {
        Box(modifier = modifier) {
            TrailerFeed(onNavigateToTmdbDetail)
        }
        return
    }
    val isRankingTab = currentSource?.isRankings() == true
    val isMdbListTab = currentSource?.isMdbList() == true

    Box(modifier = modifier) {
        when (state.pagePhase) {
            // The ranking and MdbList tabs render their own search states, so only the generic tab
            // uses the branches below.
            SearchStatus.Results -> {
                if (isRankingTab) {
                    RankingContent(
                        state.rankingSections,
                        state.rankingSearchResults,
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
                        onLoadMoreMdbListResults,
                        onMdbListClick,
                        onMdbListFilterSelect,
                        Modifier,
                        false
                    )
                } else if (state.searchResults.isNotEmpty()) {
                    // Results already received win over the spinner and the error. With no
                    // results, no search running and no error, this branch draws nothing.
                    DiscoverResults(
                        state.searchResults,
                        { onItemClick(it, currentSource) },
                        onPersonClick = onPersonClick
                    )
                } else if (state.isSearching) {
                    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                        CircularProgressIndicator(color = ColorsAccessor.loadingIndicatorColor())
                    }
                } else if (state.errorMessage != null) {
                    showMessage(state.errorMessage)
                }
            }
            // An error message takes precedence over the generic empty state. The ranking and
            // MdbList tabs handle their own empty and error display.
            SearchStatus.NoResults -> {
                if (isRankingTab) {
                    RankingContent(
                        state.rankingSections,
                        state.rankingSearchResults,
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
                        onLoadMoreMdbListResults,
                        onMdbListClick,
                        onMdbListFilterSelect,
                        Modifier,
                        false
                    )
                } else if (state.errorMessage != null) {
                    showMessage(state.errorMessage)
                } else {
                    DiscoverEmptyState()
                }
            }
            SearchStatus.Idle, SearchStatus.Focused -> {
                Box(modifier = Modifier.fillMaxSize()) {
                    if (isRankingTab) {
                        RankingBrowseContent(state, onRefreshRankings, onRankingItemClick, onRankingListClick)
                    } else if (isMdbListTab) {
                        // The operators group as isMdbListLoading || (isLoading &&
                        // mdbLists.isEmpty()), so a general reload shows the spinner only while no
                        // lists have arrived yet.
                        MdbListContentView(
                            state.mdbLists,
                            state.isMdbListLoading || state.isLoading && state.mdbLists.isEmpty(),
                            state.errorMessage,
                            stringResource(R.string.mdblist_search_empty),
                            onLoadMoreMdbLists,
                            onMdbListClick,
                            onMdbListFilterSelect
                        )
                    } else if (state.isLoading && state.recommendations.isEmpty()) {
                        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                                CircularProgressIndicator(color = ColorsAccessor.loadingIndicatorColor())
                                Spacer(Modifier.height(12.dp))
                                Text(
                                    text = stringResource(R.string.discover_loading_content),
                                    color = ColorsAccessor.current.textColor
                                )
                            }
                        }
                    } else if (state.recommendations.isNotEmpty()) {
                        DiscoverResults(
                            state.recommendations,
                            { onItemClick(it, currentSource) },
                            stringResource(R.string.discover_popular_searches),
                            onPersonClick = onPersonClick
                        )
                    } else {
                        Box(
                            modifier = Modifier.fillMaxSize().padding(32.dp),
                            contentAlignment = Alignment.Center
                        ) {
                            Text(
                                text = stringResource(R.string.discover_no_recommendations),
                                color = ColorsAccessor.current.textColor
                            )
                        }
                    }
                    // While the search field is focused, a tap on the content dismisses the search.
                    if (state.pagePhase == SearchStatus.Focused) {
                        // The overlay is drawn after the content so it sits on top and swallows
                        // every tap while focused. With indication null, the tap shows no ripple.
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

@Composable
fun DiscoverScreen(
    onNavigateToDetail: (Int, String) -> Unit,
    onNavigateToSource: ((Int, String) -> Unit)?,
    onNavigateToSeries: (Int, String) -> Unit,
    onNavigateToPerson: (Int) -> Unit,
    onNavigateToTmdbDetail: (Int, String) -> Unit,
    onNavigateToRankingList: (String) -> Unit,
    onNavigateToMdbListDetail: (String) -> Unit,
    viewModel: DiscoverViewModel = koinViewModel()
) {
    val state by viewModel.uiState.collectAsState()
    val keyboardController = androidx.compose.ui.platform.LocalSoftwareKeyboardController.current
    val focusManager = androidx.compose.ui.platform.LocalFocusManager.current
    val view = androidx.compose.ui.platform.LocalView.current
    val context = androidx.compose.ui.platform.LocalContext.current

    val currentSource = state.availableSources.getOrNull(state.selectedSourceIndex)
    val isTrailerTab = currentSource?.isTrailers() == true

    // The initial value is computed once and saved across recreation. The bar starts expanded only
    // when a query exists and the trailer tab is not selected.
    val isSearchExpanded = rememberSaveable { mutableStateOf(!isTrailerTab && state.searchQuery.isNotEmpty()) }
    val imeInsets = WindowInsets.ime
    val tabBarHeight = LocalFloatingTabBarHeight.current
    val focusRequester = remember { FocusRequester() }

    // This only logs. It is keyed on phase, source index, source count and AI mode, so it logs
    // once per change of any of them.
    LaunchedEffect(state.pagePhase, state.selectedSourceIndex, state.availableSources.size, state.isAiMode) {
        Log.d("DiscoverScreen", "phase=${state.pagePhase} source=${state.selectedSourceIndex}")
    }
    // Reaching Results drops focus and the keyboard so the list is not covered.
    LaunchedEffect(state.pagePhase) {
        if (state.pagePhase == SearchStatus.Results) {
            hideKeyboard(keyboardController, focusManager, focusRequester, context, view)
        }
    }
    // This effect also runs on first composition, so a restored non-blank query is searched again
    // at once. A category change re-runs the current query, and a blank query is never sent.
    LaunchedEffect(state.selectedCategory) {
        if (state.searchQuery.isNotBlank()) viewModel.submitSearch()
    }
    // Back is intercepted only while the bar is expanded. It collapses the bar and clears a
    // non-empty query. When collapsed, Back falls through to normal navigation.
    BackHandler(enabled = isSearchExpanded.value) {
        hideKeyboard(keyboardController, focusManager, focusRequester, context, view)
        isSearchExpanded.value = false
        if (state.searchQuery.isNotEmpty()) viewModel.clearSearchText()
    }
    // Leaving search for the trailer tab hides the keyboard and collapses the bar but keeps the
    // query, unlike Back and Cancel.
    LaunchedEffect(isTrailerTab) {
        if (isTrailerTab && isSearchExpanded.value) {
            keyboardController?.hide()
            focusManager.clearFocus()
            isSearchExpanded.value = false
        }
    }

    Box(modifier = Modifier.fillMaxSize()) {
        DiscoverBackground()

        // Loading and NoSources replace both the content and the search bar. All other phases show
        // the content with the bar on top.
        when (state.pagePhase) {
            SearchStatus.Loading -> showLoading()
            SearchStatus.NoSources -> showAddSourceHint()
            else -> {
                Box(modifier = Modifier.fillMaxSize().statusBarsPadding()) {
                    DiscoverContent(
                        state = state,
                        onDismissSearch = {
                            hideKeyboard(keyboardController, focusManager, focusRequester, context, view)
                        },
                        onItemClick = { item, source ->
                            hideKeyboard(keyboardController, focusManager, focusRequester, context, view)
                            when {
                                // Series are checked first, so they always open the series screen
                                // even when a source is known. The source route needs both a
                                // source and a non-null callback; otherwise detail is used.
                                item.isSeries -> onNavigateToSeries(item.id, item.title)
                                source != null && onNavigateToSource != null -> onNavigateToSource(item.id, source.id)
                                else -> onNavigateToDetail(item.id, item.title)
                            }
                        },
                        onPersonClick = { personId ->
                            hideKeyboard(keyboardController, focusManager, focusRequester, context, view)
                            onNavigateToPerson(personId)
                        },
                        onRankingItemClick = { item ->
                            hideKeyboard(keyboardController, focusManager, focusRequester, context, view)
                            onNavigateToTmdbDetail(item.tmdbId, item.mediaType)
                        },
                        onNavigateToTmdbDetail = onNavigateToTmdbDetail,
                        onRefreshRankings = { viewModel.refreshRankings() },
                        onLoadMoreMdbLists = { viewModel.loadMoreMdbLists() },
                        onLoadMoreMdbListResults = { viewModel.loadMoreMdbListResults() },
                        onMdbListFilterSelect = { viewModel.selectMdbListFilter(it) },
                        onRankingListClick = { onNavigateToRankingList(it) },
                        onMdbListClick = { listId ->
                            hideKeyboard(keyboardController, focusManager, focusRequester, context, view)
                            onNavigateToMdbListDetail(listId)
                        },
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(horizontal = responsiveDp(LayoutDimensions.contentHorizontalPadding))
                            .focusRequester(focusRequester)
                    )

                    val searchBarMaxWidth = LayoutDimensions.searchBarMaxWidth
                    val layoutSpec = LocalGarretecLayout.current
                    Row(
                        modifier = Modifier
                            .align(Alignment.BottomCenter)
                            // Keeps the search bar above the keyboard or the floating tab bar.
                            .offset {
                                // This lambda runs at placement, so the bar follows the keyboard
                                // animation without recomposing. The lift is the larger cover, not
                                // a sum: with the keyboard open the IME inset alone is used (say
                                // 900 px), and when it is closed the tab bar height is used
                                // instead (64 dp at density 2.75 is 176 px).
                                val imeBottom = imeInsets.getBottom(this)
                                val lift = if (imeBottom > 0) imeBottom else tabBarHeight.roundToPx()
                                IntOffset(0, -lift)
                            }
                            .padding(bottom = DiscoverDimens.searchBarBottomPadding)
                            .widthIn(max = if (layoutSpec.isExpanded) searchBarMaxWidth else Dp.Unspecified)
                            .fillMaxWidth()
                            .height(DiscoverDimens.searchBarHeight)
                            .padding(horizontal = 20.dp),
                        horizontalArrangement = Arrangement.spacedBy(10.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The trailer check repeats here because the expanded flag can still be
                        // true for a frame before the trailer effect resets it.
                        if (isSearchExpanded.value && !isTrailerTab) {
                            val query = state.searchQuery
                            val isAiMode = state.isAiMode
                            val colors = discoverColors()
                            // The source type decides the placeholder before the category does.
                            // Within MEDIA and AI, the AI flag alone picks the text.
                            val placeholder = when {
                                currentSource?.isMdbList() == true ->
                                    stringResource(R.string.discover_search_placeholder_mdblist)
                                currentSource?.isRankings() == true ->
                                    stringResource(R.string.discover_search_placeholder_rankings)
                                else -> when (state.selectedCategory) {
                                    DiscoverCategory.PEOPLE ->
                                        stringResource(R.string.discover_search_placeholder_people)
                                    DiscoverCategory.MEDIA, DiscoverCategory.AI ->
                                        if (state.isAiMode) {
                                            stringResource(R.string.discover_search_placeholder_ai)
                                        } else {
                                            stringResource(R.string.discover_search_placeholder_media)
                                        }
                                }
                            }
                            DiscoverSearchBar(
                                query,
                                viewModel::setSearchText,
                                viewModel::submitSearch,
                                viewModel::clearSearchText,
                                {
                                    // The keyboard is hidden before submitting, and a blank query
                                    // only dismisses the keyboard without searching.
                                    hideKeyboard(keyboardController, focusManager, focusRequester, context, view)
                                    if (state.searchQuery.isNotBlank()) viewModel.submitSearch()
                                },
                                isAiMode,
                                viewModel::toggleAiMode,
                                true,
                                placeholder,
                                colors,
                                Modifier.weight(1f)
                            )
                            Text(
                                text = stringResource(R.string.btn_cancel),
                                modifier = Modifier
                                    .clip(RoundedCornerShape(8.dp))
                                    .clickable {
                                        // Cancel clears the query unconditionally, even when it is
                                        // already empty.
                                        hideKeyboard(keyboardController, focusManager, focusRequester, context, view)
                                        isSearchExpanded.value = false
                                        viewModel.clearSearchText()
                                    }
                                    .padding(horizontal = 2.dp, vertical = 8.dp),
                                color = discoverColors().accent,
                                fontSize = 16.sp,
                                fontWeight = FontWeight.Medium
                            )
                        } else {
                            DiscoverSourceChips(
                                state.availableSources,
                                state.selectedSourceIndex,
                                state.selectedCategory,
                                viewModel::selectSource,
                                viewModel::selectCategory,
                                Modifier.weight(1f),
                                true,
                                state.canSwitchCategory && !isTrailerTab,
                                discoverColors()
                            )
                            // Receives false on the trailer tab. Tapping only sets the expanded
                            // flag, and the trailer check above still keeps the bar hidden there.
                            DiscoverSearchButton(
                                !isTrailerTab,
                                { isSearchExpanded.value = true },
                                discoverColors()
                            )
                        }
                    }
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
        Text(text = message, color = ColorsAccessor.current.textColor)
    }
}

@Composable fun showLoading() {
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        CircularProgressIndicator(color = ColorsAccessor.loadingIndicatorColor())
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
            color = ColorsAccessor.current.textColor
        )
    }
}
