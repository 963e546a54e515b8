package com.garretec.mobile.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import app.ui.privacygate.PrivacyGateHandler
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
) {
    // Callbacks pass through unchanged, except series selection, which is wrapped in
    // SeriesSelectionAdapter, and the privacy gate, built here from navController as variant 1.
    HomeScreen(
        onItemSelected = onItemSelected,
        onSeriesSelected = SeriesSelectionAdapter(onSeriesSelected),
        onRankingSelected = onRankingSelected,
        onNavigateToPrivacyGate = PrivacyGateHandler(1, navController),
        onSearch = onSearch,
        itemContent = itemContent,
        onGenreSelect = onGenreSelect,
        onPersonSelect = onPersonSelect,
        onRefresh = onRefresh,
    )
}
