package com.garretec.mobile.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import callbacks.ConcatHelper
import com.garretec.mobile.ui.detail.DetailImages

class GalleryBackdropsContent(
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Backdrops come from the previous entry's saved state under "gallery_backdrops"; a
        // missing entry or key gives an empty gallery.
        val backdrops = navController.previousBackStackEntry?.savedStateHandle?.get<ArrayList<String>>("gallery_backdrops") ?: emptyList()
        val onBack = remember(navController) { ConcatHelper(2, navController) }
        DetailImages.renderBackdropGallery(
            backdrops = backdrops,
            onBack = onBack
        )
    }
}
