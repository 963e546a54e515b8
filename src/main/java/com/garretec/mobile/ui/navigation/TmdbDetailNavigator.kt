/*
 * Returns a callback that opens the TMDB detail route with the numeric id and the URL-encoded
 * media type.
 */
package com.garretec.mobile.ui.navigation

import androidx.navigation.NavController

fun TmdbDetailNavigator(
    navController: NavController,
): (Int, String) -> Unit {
    return { tmdbId, mediaType ->
        navController.navigate(
            route = "detail/tmdb/$tmdbId/${NavHelpers.encodeUrlComponent(mediaType)}"
        )
    }
}
