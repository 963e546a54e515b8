package com.garretec.mobile.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.garretec.mobile.ui.discover.ranking.RankingScreen

class DiscoverRankingContent(
    private val navController: NavHostController
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Both callbacks are remembered per navController, so recomposition passes RankingScreen
        // the same instances. An item opens its TMDB detail page.
        val onBack = remember(navController) { PopBackStackIfOpen(navController) }
        val openDetail = remember(navController) { NavigateToTmdbDetail(navController) }
        RankingScreen(
            onBack = onBack,
            onItemClick = { item -> openDetail(item.tmdbId, item.mediaType.routeValue) },
            viewModel = null
        )
    }
}
