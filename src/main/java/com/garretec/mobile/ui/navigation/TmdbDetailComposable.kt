package com.garretec.mobile.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.garretec.mobile.ui.detail.DetailScreen

class TmdbDetailComposable(
    val navController: NavHostController
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {

    @Composable
    override fun invoke(tmdbDetailEntry: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // If the arguments bundle is missing, nothing is drawn. If tmdbId is missing, the bundle
        // returns 0 for it.
        val arguments = backStackEntry.arguments ?: return
        val tmdbId: Int = arguments.getInt("tmdbId")
        // An absent media type falls back to "movie".
        val mediaType: String = backStackEntry.arguments?.getString("mediaType") ?: "movie"
        val itemId = "tmdb://" + mediaType + "/" + tmdbId
        val mediaId = if (mediaType == "tv") itemId else null

        // Every callback is rebuilt when the controller instance changes.
        val onNavigateToUserAgreement = remember(navController) { NavigateToUserAgreementAction(navController) }
        val onBack = remember(navController) { NavigateBackAction(navController) }
        val onNavigateToPersonDetail = remember(navController) { PersonDetailNavigator2(navController) }
        val onNavigateToGallery = remember(navController) { GalleryBackdropsHandler(navController) }
        val onNavigateToTmdbDetail = remember(navController) { TmdbDetailNavigator2(navController) }

        DetailScreen(
            itemId = itemId,
            mediaId = mediaId,
            embySourceId = null,
            isSourceEntry = false,
            onNavigateToUserAgreement = onNavigateToUserAgreement,
            onBack = onBack,
            onNavigateToPersonDetail = onNavigateToPersonDetail,
            onNavigateToGallery = onNavigateToGallery,
            onNavigateToTmdbDetail = onNavigateToTmdbDetail,
        )
    }
}
