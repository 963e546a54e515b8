package com.garretec.mobile.ui.navigation

import navhost.AppNavController

/**
 * Navigates to the detail screen of a TMDB item.
 */

class TmdbDetailNavigationAction(
    private val navController: AppNavController
) : (Int, String) -> Unit {
    override fun invoke(tmdbId: Int, mediaType: String) {
        // tmdbId is an Int and needs no encoding; mediaType is encoded to keep the path intact.
        navController.navigate("detail/tmdb/$tmdbId/${NavHelpers.encodeUrlComponent(mediaType)}")
    }
}
