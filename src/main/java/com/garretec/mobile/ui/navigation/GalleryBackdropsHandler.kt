package com.garretec.mobile.ui.navigation

import androidx.navigation.NavHostController

/** Saves the backdrops on the current entry and opens the full gallery. */
class GalleryBackdropsHandler(
    val navController: NavHostController,
) : Function1<List<*>, Unit> {
    override fun invoke(backdrops: List<*>) {
        // Stored before navigate so the list sits on the entry being left; with no current entry
        // nothing is stored but navigation still happens.
        navController.currentBackStackEntry?.savedStateHandle?.apply {
            set(
                "gallery_backdrops",
                ArrayList(backdrops),
            )
        }
        navController.navigate("gallery_all")
    }
}
