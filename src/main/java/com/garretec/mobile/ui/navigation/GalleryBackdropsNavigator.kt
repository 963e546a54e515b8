package com.garretec.mobile.ui.navigation

import androidx.navigation.NavController

/** Navigates to the gallery with the given backdrops. */
fun GalleryBackdropsNavigator(
    navController: NavController,
): (List<String>) -> Unit {
    // Stored on the current entry before navigating, because that entry becomes the gallery's
    // previous entry.
    return { backdrops ->
        // Hand the backdrops to the gallery screen through the saved state handle
        navController.currentBackStackEntry?.savedStateHandle?.set("gallery_backdrops", ArrayList(backdrops))
        navController.navigate("gallery_all")
    }
}
