package com.garretec.mobile.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.garretec.mobile.ui.discover.ranking.RankingScreen

class DiscoverRankingContent(
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Both callbacks are remembered per navController, so recomposition passes RankingScreen
        // the same instances.
        val onBack = remember(navController) { PopBackStackIfOpen(navController) }
        val onItemClick = remember(navController) { RankingItemNavigator(0, navController) }
        RankingScreen(
            onBack = onBack,
            onItemClick = onItemClick,
            viewModel = null
        )
    }
}
