/*
 * Reads the fileName and title arguments from the back stack entry and shows that markdown asset
 * inside a settings pane keyed "markdown_viewer". The back action is remembered per navController.
 */
package com.garretec.mobile.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.garretec.mobile.ui.layout.settingsPane
import com.garretec.mobile.ui.settings.showMarkdownAsset

class MarkdownViewerRoute(
    private val navController: NavHostController,
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // If either argument is missing, the route renders nothing rather than failing.
        val fileName = backStackEntry.arguments?.getString("fileName") ?: return
        val title = backStackEntry.arguments?.getString("title") ?: return
        settingsPane("markdown_viewer") {
            showMarkdownAsset(
                fileName = fileName,
                title = title,
                onBack = remember(navController) { MarkdownAssetBackAction(navController) },
            )
        }
    }
}
