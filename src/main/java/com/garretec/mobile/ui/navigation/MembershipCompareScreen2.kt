package com.garretec.mobile.ui.navigation

import android.content.Context
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import com.garretec.mobile.ui.layout.settingsPane
import navhost.AppNavController

/**
 * Destination body for the `membership_compare` route, shown inside a
 * [settingsPane].
 */
internal class MembershipCompareScreen2(
    private val navController: AppNavController,
    private val context: Context,
) {
    @Composable
    operator fun AnimatedContentScope.invoke(backStackEntry: NavBackStackEntry) {
        // backStackEntry is not read, because this destination takes no route arguments.
        @Suppress("UNUSED_ANONYMOUS_PARAMETER")
        settingsPane(route = "membership_compare") {
            // Shown inside the settings pane registered under the "membership_compare" route.
            MembershipCompareScreen(navController, context)
        }
    }
}
