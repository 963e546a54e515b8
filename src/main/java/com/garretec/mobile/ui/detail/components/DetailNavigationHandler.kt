/*
 * Each instance serves one job. The modifier constructor supports showLoadingSkeleton, and the nav
 * controller constructor supports navigateToDetail; the other field is left null.
 */
package com.garretec.mobile.ui.detail.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.garretec.mobile.ui.navigation.NavHelpers
import navigation.AppNavController

/** 重新组合加载骨架，或导航到 TMDB 详情页 */
class DetailNavigationHandler {
    private val modifier: Modifier?
    private val navController: AppNavController?

    constructor(modifier: Modifier, changed: Int) {
        this.modifier = modifier
        navController = null
    }

    constructor(navController: AppNavController) {
        modifier = null
        this.navController = navController
    }

    @Composable
    fun showLoadingSkeleton() {
        // Throws NullPointerException if this instance was built with the nav controller
        // constructor.
        val m = modifier!!
        LoadingSkeleton(m)
    }

    fun navigateToDetail(intent: Int, mediaType: String) {
        val encodedMt = NavHelpers.encodeMediaType(mediaType)
        // For intent 42 the route is detail/tmdb/42/ followed by the encoded media type; this
        // throws if the instance was built with the modifier constructor.
        navController!!.navigate("detail/tmdb/$intent/$encodedMt")
    }
}
