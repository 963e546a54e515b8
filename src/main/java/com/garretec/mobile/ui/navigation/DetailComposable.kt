/*
 * Shows the detail page for an item named in the route arguments. It reads the item id, an
 * optional Emby source id and a source-entry flag from the back-stack entry. It passes them to
 * DetailScreen with five navigation callbacks, all built on one NavHostController.
 */
package com.garretec.mobile.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.garretec.mobile.ui.detail.DetailScreen

class DetailComposable(val navController: NavHostController) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {

    @Composable
    override operator fun invoke(animatedContent: AnimatedContentScope, navBackStackEntry: NavBackStackEntry) {
        // With no itemId, or no arguments bundle at all, this returns before DetailScreen is
        // called, so the destination draws nothing.
        val itemId = navBackStackEntry.arguments?.getString("itemId") ?: return
        val embySourceId = navBackStackEntry.arguments?.getString("embySourceId")
        // An absent flag reads as false, so only an explicit true marks a source entry.
        val sourceEntry = navBackStackEntry.arguments?.getBoolean("sourceEntry") == true

        // Each callback is keyed on the controller instance.
        val onNavigateToUserAgreement = remember(navController) { NavigateToUserAgreementAction(navController) }
        val onBack = remember(navController) { NavigateBackAction(navController) }
        val onNavigateToPersonDetail = remember(navController) { PersonDetailNavigator2(navController) }
        val onNavigateToGallery = remember(navController) { GalleryBackdropsHandler(navController) }
        val onNavigateToTmdbDetail = remember(navController) { TmdbDetailNavigator2(navController) }

        // mediaId is always null on this route, unlike TmdbDetailComposable.
        DetailScreen(
            itemId = itemId,
            mediaId = null,
            embySourceId = embySourceId,
            isSourceEntry = sourceEntry,
            onNavigateToUserAgreement = onNavigateToUserAgreement,
            onBack = onBack,
            onNavigateToPersonDetail = onNavigateToPersonDetail,
            onNavigateToGallery = onNavigateToGallery,
            onNavigateToTmdbDetail = onNavigateToTmdbDetail,
        )
    }
}
