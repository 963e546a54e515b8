package com.garretec.mobile.ui.navigation

import androidx.navigation.NavHostController

/**
 * Opens the person detail screen for the given id; the name is not part of the route.
 */
class PersonDetailNavigation(
    private val navController: NavHostController
) : Function2<Int, String, Unit> {
    /**
     * personName is taken only to match Function2 and never reaches the route, so two names with
     * one id open the same screen.
     */
    override fun invoke(tmdbId: Int, personName: String): Unit {
        navController.navigate(
            "person_detail/$tmdbId",
        )
    }
}
