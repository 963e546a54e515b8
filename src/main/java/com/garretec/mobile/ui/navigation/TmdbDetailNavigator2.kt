/*
 * Opens the TMDB detail route, keeping the numeric id as is and URL-encoding the media type. For
 * example, 550 and movie give detail/tmdb/550/movie.
 */
package com.garretec.mobile.ui.navigation

import androidx.navigation.NavHostController

class TmdbDetailNavigator2(
    private val navController: NavHostController,
) : (Int, String) -> Unit {
    override fun invoke(tmdbId: Int, mediaType: String) {
        val encodedType = NavHelpers.encodeUrlComponent(mediaType)
        navController.navigate("detail/tmdb/$tmdbId/$encodedType")
    }
}
