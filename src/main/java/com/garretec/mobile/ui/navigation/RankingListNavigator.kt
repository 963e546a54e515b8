/*
 * Navigates to the ranking list of the endpoint id it receives, building the route from the
 * encoded id.
 */
package com.garretec.mobile.ui.navigation

import androidx.navigation.NavHostController

class RankingListNavigator(
    val navController: NavHostController
) : (String) -> Unit {
    override fun invoke(p1: String) {
        // The ranking endpoint id is encoded before it is placed in the path segment of the
        // ranking_list route.
        navController.navigate("ranking_list/${NavHelpers.encodeUrlComponent(p1)}")
    }
}
