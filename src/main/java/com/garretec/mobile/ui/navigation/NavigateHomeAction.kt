/*
 * Configures a navigate call to pop the back stack down to and including the graph's start
 * destination, reuse a top entry instead of duplicating it, and restore saved state.
 */
package com.garretec.mobile.ui.navigation

import androidx.navigation.NavHostController
import androidx.navigation.NavOptionsBuilder

class NavigateHomeAction(
    private val navController: NavHostController,
) : (NavOptionsBuilder) -> Unit {
    override fun invoke(options: NavOptionsBuilder) {
        options.popUpTo(navController.graph.startDestinationId) { inclusive = true }
        options.launchSingleTop = true
        options.restoreState = true
    }
}
