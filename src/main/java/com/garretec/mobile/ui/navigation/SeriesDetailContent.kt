/*
 * Shows DetailScreen for a series identified by the entry's seriesKey argument, with itemId and
 * mediaId left null. Callbacks for back, person detail, backdrop gallery and TMDB detail are built
 * from the shared NavHostController, and an optional embySourceId argument is passed through
 * unchanged.
 */
package com.garretec.mobile.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.garretec.mobile.ui.detail.DetailScreen

class SeriesDetailContent(
    private val navController: NavHostController
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // Without a seriesKey the composable returns early and draws nothing.
        val seriesKey = backStackEntry.arguments?.getString("seriesKey") ?: return
        val embySourceId = backStackEntry.arguments?.getString("embySourceId")
        // Each callback is remembered per navController, so recomposition passes DetailScreen the
        // same instances.
        val onBack = remember(navController) { NavigateBackAction(navController) }
        val onNavigateToPerson = remember(navController) { PersonDetailNavigator(navController) }
        val onOpenGalleryWithBackdrops = remember(navController) { GalleryBackdropsHandler(navController) }
        val onNavigate = remember(navController) { TmdbDetailNavigator2(navController) }
        DetailScreen(
            itemId = null,
            mediaId = null,
            embySourceId = embySourceId,
            onBack = onBack,
            onNavigateToPersonDetail = onNavigateToPerson,
            onNavigateToGallery = onOpenGalleryWithBackdrops,
            onNavigateToTmdbDetail = onNavigate,
            seriesKey = seriesKey,
            viewModel = null
        )
    }
}
