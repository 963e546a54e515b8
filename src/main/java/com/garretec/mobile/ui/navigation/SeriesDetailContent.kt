package com.garretec.mobile.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.garretec.mobile.ui.detail.DetailScreen
import com.garretec.mobile.ui.detail.components.DetailNavigationHandler
import app.functions.ApiClientOrMediaIdFunction

class SeriesDetailContent(
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // Nothing is drawn without a seriesKey argument; embySourceId is optional and may be null.
        val seriesKey = backStackEntry.arguments?.getString("seriesKey") ?: return
        val embySourceId = backStackEntry.arguments?.getString("embySourceId")
        val onBack = remember(navController) { PopBackStackActionN1(navController) }
        // onPlay holds no navController, so it is remembered once without keys.
        val onPlay = remember { ApiClientOrMediaIdFunction(2) }
        val onNavigateToDetail = remember(navController) { DetailNavigator(navController) }
        val onNavigateToPerson = remember(navController) { PersonDetailNavigator(navController) }
        val onOpenGalleryWithBackdrops = remember(navController) { GalleryBackdropsHandler(navController) }
        val onNavigate = remember(navController) { DetailNavigationHandler(navController) }
        DetailScreen(
            mediaId = null,
            seriesKey = seriesKey,
            embySourceId = embySourceId,
            autoPlay = false,
            onBack = onBack,
            onPlay = onPlay,
            onNavigateToDetail = onNavigateToDetail,
            onNavigateToPerson = onNavigateToPerson,
            onOpenGalleryWithBackdrops = onOpenGalleryWithBackdrops,
            onNavigate = onNavigate,
            viewModel = null
        )
    }
}
