package com.garretec.mobile.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import com.garretec.mobile.ui.layout.settingsPane
import navhost.AppNavController

/**
 * Destination body for the `purchase_history` route, shown inside a
 * [settingsPane].
 */
internal class PurchaseHistoryScreen(
    private val navController: AppNavController,
) {
    @Composable
    operator fun AnimatedContentScope.invoke(backStackEntry: NavBackStackEntry) {
        // backStackEntry is not read, because this destination takes no route arguments.
        @Suppress("UNUSED_ANONYMOUS_PARAMETER")
        settingsPane(route = "purchase_history") {
            // Rendered inside the settings pane registered under the "purchase_history" route.
            ComposeMembershipScreen(navController = navController)
        }
    }
}
