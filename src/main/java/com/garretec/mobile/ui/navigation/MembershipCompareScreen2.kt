package com.garretec.mobile.ui.navigation

import android.content.Context
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.garretec.mobile.ui.layout.settingsPane

/**
 * Destination body for the `membership_compare` route, shown inside a
 * [settingsPane].
 */
internal class MembershipCompareScreen2(
    private val navController: NavHostController,
    private val context: Context,
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // backStackEntry is not read, because this destination takes no route arguments.
        // Shown inside the settings pane registered under the "membership_compare" route.
        settingsPane("membership_compare") { MembershipCompareScreen(navController, context)() }
    }
}
