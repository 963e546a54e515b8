/*
 * Opens the TMDB detail route. An id of 550 yields "detail/tmdb/550/" followed by the media type
 * run through NavHelpers.encodeUrlComponent.
 */
package com.garretec.mobile.ui.navigation

import androidx.navigation.NavHostController

class NavigateToTmdbDetail(
    val navController: NavHostController
) : Function2<Int, String, Unit> {

    override operator fun invoke(tmdbId: Int, mediaType: String) {
        navController.navigate("detail/tmdb/" + tmdbId + "/" + NavHelpers.encodeUrlComponent(mediaType))
    }
}
