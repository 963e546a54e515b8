package com.garretec.mobile.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavHostController
import com.garretec.mobile.ui.home.HomeScreen

@Composable
fun AnimatedContentScope.HomeRouteContent(
    onItemSelected: (String, String?) -> Unit,
    onSeriesSelected: (String, String?) -> Unit,
    onRankingSelected: (String) -> Unit,
    navController: NavHostController,
    onSearch: (String) -> Unit,
    itemContent: @Composable (String, () -> Unit) -> Unit,
    onGenreSelect: (String) -> Unit,
    onPersonSelect: (String) -> Unit,
    onRefresh: () -> Unit,
    onViewAllGenres: () -> Unit,
) {
    // Callbacks pass through unchanged, except series selection, which is wrapped in
    // SeriesSelectionAdapter; HomeScreen does not call the privacy-gate callback.
    HomeScreen(
        onItemSelected = onItemSelected,
        onSeriesSelected = SeriesSelectionAdapter(onSeriesSelected),
        onRankingSelected = onRankingSelected,
        onNavigateToPrivacyGate = {},
        onSearch = onSearch,
        itemContent = itemContent,
        onGenreSelect = onGenreSelect,
        onPersonSelect = onPersonSelect,
        onRefresh = onRefresh,
        // file_browser is an outer route: onPersonSelect is the main route's file-browser opener ("file_browser/" + value).
        onCategoryClick = remember(onPersonSelect) {
            { sourceId: String, categoryId: String, collectionType: String?, categoryName: String ->
                onPersonSelect(fileBrowserCategoryQuery(sourceId, categoryId, collectionType, categoryName))
            }
        },
        onSourceClick = onPersonSelect,
        onViewAllGenres = onViewAllGenres,
    )
}
