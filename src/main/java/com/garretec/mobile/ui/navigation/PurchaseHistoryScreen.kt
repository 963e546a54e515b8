/*
 * Renders the purchase history inside the settings pane for the purchase_history route, with its
 * back action bound to the held navigation controller.
 */
package com.garretec.mobile.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.garretec.mobile.ui.layout.settingsPane
import com.garretec.mobile.ui.membership.showPurchaseHistory

/**
 * Destination body for the `purchase_history` route, shown inside a
 * [settingsPane].
 */
internal class PurchaseHistoryScreen(
    private val navController: NavHostController,
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        settingsPane("purchase_history") {
            // Keyed on navController, remember reuses one NavigateBackAction across recompositions
            // and creates a new one only when the controller instance changes.
            showPurchaseHistory(onBack = remember(navController) { NavigateBackAction(navController) })
        }
    }
}
