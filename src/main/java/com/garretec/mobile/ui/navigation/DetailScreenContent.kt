/*
 * Renders the file detail screen for one route. It reads the route arguments from the back stack
 * entry and builds callbacks for launching the player, going back and opening another detail
 * route. It then passes all of these to DetailScreen. If the arguments bundle or its sourceId is
 * null, the let block is skipped and nothing is composed for this entry.
 */
package com.garretec.mobile.ui.navigation

import android.content.Context
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.garretec.mobile.ui.files.DetailScreen

/** Route content for a source's files; shows nothing without a sourceId argument. */
class DetailScreenContent(
    private val navController: NavHostController,
    private val context: Context,
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // sourceId is the only argument that gates the screen; categoryId, collectionType and
        // categoryName are passed through as null when absent.
        backStackEntry.arguments?.getString("sourceId")?.let { sourceId ->
            val categoryId = backStackEntry.arguments?.getString("categoryId")
            val collectionType = backStackEntry.arguments?.getString("collectionType")
            val categoryName = backStackEntry.arguments?.getString("categoryName")
            // Bundle.getBoolean already returns false for a missing key, so the elvis fallback
            // only matters when the arguments bundle itself is null.
            val setupImport =
                backStackEntry.arguments?.getBoolean("setupImport") ?: false
            val folderPicker =
                backStackEntry.arguments?.getBoolean("folderPicker") ?: false
            // remember keyed on context or navController keeps the same callback instance across
            // recompositions, so DetailScreen is not handed a new lambda each time; a new one is
            // built only when the key changes.
            val onPlayerLaunch = remember(context) { PlayerLaunchHandler(context) }
            val onBack =
                remember(navController) {
                    NavigateBackAction(navController)
                }
            val onNavigateDetail = remember(navController) { DetailRouteNavigator(navController) }
            DetailScreen(
                sourceId,
                categoryId,
                collectionType,
                categoryName,
                setupImport,
                folderPicker,
                onPlayerLaunch,
                onBack,
                onNavigateDetail,
                null,
            )
        }
    }
}
