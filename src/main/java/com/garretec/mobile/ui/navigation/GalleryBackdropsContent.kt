package com.garretec.mobile.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.garretec.mobile.ui.detail.DetailImages
import com.garretec.mobile.ui.detail.models.RichImage

class GalleryBackdropsContent(
    private val navController: NavHostController
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Backdrops come from the previous entry's saved state under "gallery_backdrops" (the
        // detail page's images, stored by GalleryBackdropsHandler); a missing entry or key gives an
        // empty gallery.
        val backdrops = navController.previousBackStackEntry?.savedStateHandle?.get<ArrayList<RichImage>>("gallery_backdrops") ?: emptyList()
        val onBack = remember(navController) { NavigateBackAction(navController) }
        DetailImages.renderBackdropGallery(
            backdrops = backdrops,
            onBack = onBack
        )
    }
}
