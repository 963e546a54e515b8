/*
 * Shows PrivacyPolicyContent inside a settings pane keyed "privacy_policy", passing the context
 * and controller straight through. The back-stack entry is not read, so this page takes no route
 * arguments.
 */
package com.garretec.mobile.ui.navigation

import android.content.Context
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.garretec.mobile.ui.layout.settingsPane

class PrivacyPolicyComposable(
    val navController: NavHostController,
    val context: Context
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(privacyPolicyEntry: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        settingsPane("privacy_policy") {
            PrivacyPolicyContent(context = context, navController = navController)
        }
    }
}
