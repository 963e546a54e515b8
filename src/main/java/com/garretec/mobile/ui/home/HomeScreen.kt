/*
 * Builds the home tab as one lazy column from HomeViewModel's uiState flow, adding each row only
 * when its slice of state has something to show. The collected State object is handed to most row
 * composables as a holder, so they read the latest value in their own composition. Item taps go
 * through openItem, which picks the series page or the detail page. Library headers go through
 * HomeCategoryHandler. Pull-to-refresh fans out to every Emby source listed in embySourceMeta,
 * then HomeRefreshAction, then the caller's onRefresh. Every item key must be unique within the
 * column, because Compose rejects duplicate lazy keys.
 */
package com.garretec.mobile.ui.home

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.garretec.mobile.R
import com.garretec.mobile.ui.home.components.emby.MediaCategoryRow
import emby.category.CategoriesState
import com.garretec.mobile.ui.navigation.LocalFloatingTabBarClearance
import com.garretec.mobile.ui.navigation.toMediaNavigationTarget
import com.garretec.mobile.ui.navigation.toSeriesNavigationTarget
import com.garretec.mobile.ui.theme.ColorsAccessor
import com.garretec.tv.data.model.UnifiedMediaItem
import org.koin.compose.koinInject

/**
 * The home tab: hero items, continue watching, recommendations, each server library as a row
 * (Emby categories and Plex sections), the local rows and the genre tiles. Pulling down reloads
 * the servers' rows and their resume state. An Emby server's library card and each server library row's header
 * (an Emby library, a Plex section) open that library through onCategoryClick (the route opens file_browser with
 * fileBrowserCategoryQuery), the server's section header through onSourceClick (the source's file browser); the
 * genre row's header opens all genres through onViewAllGenres (the outer route all_genres).
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HomeScreen(
    onItemSelected: (String, String?) -> Unit,
    onSeriesSelected: (String, String?) -> Unit,
    onRankingSelected: (String) -> Unit,
    onNavigateToPrivacyGate: () -> Unit,
    onSearch: (String) -> Unit,
    itemContent: @Composable (String, () -> Unit) -> Unit,
    onGenreSelect: (String) -> Unit,
    onPersonSelect: (String) -> Unit,
    onRefresh: () -> Unit,
    onCategoryClick: (sourceId: String, categoryId: String, collectionType: String?, categoryName: String) -> Unit = { _, _, _, _ -> },
    onSourceClick: (sourceId: String) -> Unit = {},
    onViewAllGenres: () -> Unit = {},
    viewModel: HomeViewModel = koinInject(),
) {
    // The State object is kept, not just its value, so it can be passed to child row composables
    // that read it themselves.
    val uiStateHolder = viewModel.uiState.collectAsState()
    // Reading the delegated value here ties HomeScreen's recomposition to every uiState change.
    val uiState by uiStateHolder
    // Held in remember, so the flag survives recomposition; it lives only in this composable, not
    // in the view model.
    val refreshing = remember { mutableStateOf(false) }
    // A library row's header opens the library's items, as its card in the server's section does.
    val openCategory = remember(onCategoryClick) { HomeCategoryHandler(onCategoryClick) }
    // A series opens its series page, everything else its detail page.
    val openItem: (UnifiedMediaItem) -> Unit = { item ->
        val series = item.toSeriesNavigationTarget()
        if (series != null) {
            // embySourceId may be null and is passed on as the nullable second argument.
            onSeriesSelected(series.seriesKey, series.embySourceId)
        } else {
            // Any item that is not a series falls through to here; the target's itemId and source
            // id go to onItemSelected.
            val target = item.toMediaNavigationTarget()
            onItemSelected(target.itemId, target.embySourceId)
        }
    }

    // On a pull, only sources with a key in embySourceMeta are refreshed, one refreshEmbySource
    // call each. After that, HomeRefreshAction and then onRefresh run, all within the same
    // callback that sets and clears the refreshing flag.
    PullToRefreshBox(
        isRefreshing = refreshing.value,
        onRefresh = {
            refreshing.value = true
            uiState.embySourceMeta.keys.forEach { viewModel.refreshEmbySource(it) }
            // Reloads the hero and forces the Emby resume sync.
            HomeRefreshAction(viewModel).invoke()
            onRefresh()
            refreshing.value = false
        },
        modifier = Modifier.fillMaxSize().background(ColorsAccessor.currentPalette.background),
    ) {
        // Items are declared in on-screen order, and the column composes only those that are
        // visible.
        LazyColumn(modifier = Modifier.fillMaxSize()) {
            // Hero carousel (HomeHeroKt) over the hero items, with their logos and ratings
            item(key = "hero") { MediaRowItem(openItem, viewModel, uiStateHolder)(this) }
            // Only SuccessState yields items; loading, error or any other state gives an empty
            // list, and the row is left out.
            val watching = (uiState.continueWatchingState as? ContinueWatchingState.SuccessState)?.items.orEmpty()
            if (watching.isNotEmpty()) {
                item(key = "continue_watching") {
                    // Both actions pass an empty completion lambda, so nothing here reacts when
                    // they finish.
                    ContinueWatchingRow(
                        items = watching,
                        onItemClick = { openItem(it.mediaItem) },
                        onMarkWatched = { viewModel.onContinueWatchingPrimary(it) {} },
                        onRemove = { viewModel.onContinueWatchingSecondary(it) {} },
                    )
                }
            }
            // Each Emby server's libraries (EmbySectionComponents); a source still loading adds no item.
            uiState.embySourceRows.forEach { (sourceId, state) ->
                if (state is CategoriesState.Success || state is CategoriesState.Idle || state is CategoriesState.Error) {
                    // A source with no meta entry is labelled "Emby".
                    val sourceName = uiState.embySourceMeta[sourceId]?.name ?: "Emby"
                    item(key = "emby_$sourceId") {
                        // CategoryRowItem returns a composable function that is called at once
                        // with this item scope.
                        CategoryRowItem(sourceName, state, onCategoryClick, viewModel, sourceId, onSourceClick)(this)
                    }
                }
            }
            // Emby per-library rows
            uiState.embyCategoryRows.forEach { row ->
                item(key = "emby_${row.sourceId}_${row.categoryId}") {
                    // All three states route the header to openCategory and item taps to openItem.
                    // Only the Error state adds a retry, which reloads that one source and
                    // category.
                    when (row) {
                        is UiState.Loading -> MediaCategoryRow(row.category.name, emptyList(), isLoading = true,
                            onCategoryClick = { openCategory(row.category) }, onItemClick = openItem)
                        is UiState.Success -> MediaCategoryRow(row.category.name, row.items,
                            onCategoryClick = { openCategory(row.category) }, onItemClick = openItem)
                        is UiState.Error -> MediaCategoryRow(row.category.name, emptyList(), error = row.message,
                            onCategoryClick = { openCategory(row.category) }, onItemClick = openItem,
                            onRetry = { viewModel.retryEmbyCategory(row.sourceId, row.categoryId) })
                    }
                }
            }
            // Plex section rows
            uiState.plexCategoryRows.forEach { row ->
                item(key = "plex_${row.sourceId}_${row.categoryId}") {
                    // Same shape as the Emby rows, but an error row here offers no retry.
                    when (row) {
                        is CategoryState.LoadingState -> MediaCategoryRow(row.category.name, emptyList(), isLoading = true,
                            onCategoryClick = { openCategory(row.category) }, onItemClick = openItem)
                        is CategoryState.SuccessState -> MediaCategoryRow(row.category.name, row.items,
                            onCategoryClick = { openCategory(row.category) }, onItemClick = openItem)
                        is CategoryState.ErrorState -> MediaCategoryRow(row.category.name, emptyList(), error = row.message,
                            onCategoryClick = { openCategory(row.category) }, onItemClick = openItem)
                    }
                }
            }
            // The recommendations, recently added and typed rows each appear only when their list
            // is non-empty; their composables read the items from the holder.
            if (uiState.recommendations.isNotEmpty()) {
                item(key = "recommendations") { ContinueWatchingItemContent2(openItem, uiStateHolder) }
            }
            if (uiState.recentlyAdded.isNotEmpty()) {
                item(key = "recently_added") { Content(onClick = openItem, itemsState = uiStateHolder) }
            }
            // The rows' "see all" keys open all media of their type.
            val seeAll: (String) -> Unit = { key ->
                onRankingSelected(when (key) { "movies" -> "movie"; "series" -> "tv"; else -> "documentary" })
            }
            // seeAll maps "movies" to "movie" and "series" to "tv"; every other key, for example
            // "docs", becomes "documentary".
            if (uiState.movies.isNotEmpty()) {
                item(key = "movies") { MoviesSectionItem(openItem, seeAll, uiStateHolder) }
            }
            if (uiState.series.isNotEmpty()) {
                item(key = "series") { SeriesSectionItem(openItem, seeAll, uiStateHolder) }
            }
            if (uiState.docs.isNotEmpty()) {
                item(key = "docs") { DocumentariesSectionItem(openItem, seeAll, uiStateHolder) }
            }
            // The genre row is always added, whatever the state. The tile callback passes only the
            // genre's id on to onGenreSelect.
            item(key = "genre_categories") {
                GenreSectionItem({ genre -> onGenreSelect(genre.id) }, onViewAllGenres, uiStateHolder)
            }
            // A trailing spacer as tall as the floating tab bar clearance, so the last row can
            // scroll clear of the bar.
            item { Spacer(Modifier.height(LocalFloatingTabBarClearance.current)) }
        }
    }
}
