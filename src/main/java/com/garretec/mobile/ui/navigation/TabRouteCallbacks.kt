/*
 * Provides small function objects that the tab screens receive as callbacks: each one holds the
 * controller and a route template and navigates when it is called. Every value placed in a path is
 * URL-encoded first, except the whole route given to kind 0 and the fixed route of RouteAction.
 */
package com.garretec.mobile.ui.navigation

import androidx.navigation.NavHostController

/**
 * The main route's callbacks that open an outer route from a tab screen (NavHostContent): the value
 * is URL-encoded between [prefix] and [suffix], e.g. "all_media/" + "movie".
 */
internal class RouteNavigator(
    private val navController: NavHostController,
    private val prefix: String,
    private val suffix: String = "",
) : (String) -> Unit {
    override fun invoke(value: String) {
        // The suffix is appended without encoding, so it can carry query text or further segments.
        navController.navigate(prefix + NavHelpers.encodeUrlComponent(value) + suffix)
    }
}

/** Opens a fixed [route]. */
internal class RouteAction(
    private val navController: NavHostController,
    private val route: String,
) : () -> Unit {
    override fun invoke() {
        navController.navigate(route)
    }
}

/**
 * Kind 0: the first value is a route of its own (the settings items); 1: a person id opens
 * person_detail; any other kind: a TMDB id and its media type open detail/tmdb.
 */
internal class PairRouteNavigator(
    private val kind: Int,
    private val navController: NavHostController,
) : (String, String?) -> Unit {
    override fun invoke(first: String, second: String?) {
        // A missing media type falls back to movie, so kind 2 called with 603 and null opens the
        // tmdb detail of 603 as a movie.
        when (kind) {
            0 -> navController.navigate(first)
            1 -> navController.navigate("person_detail/${NavHelpers.encodeUrlComponent(first)}")
            else -> navController.navigate(
                "detail/tmdb/${NavHelpers.encodeUrlComponent(first)}/${NavHelpers.encodeUrlComponent(second ?: "movie")}",
            )
        }
    }
}
