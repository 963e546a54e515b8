/*
 * Shows the file library for the sourceId argument of a back-stack entry, and returns without
 * drawing anything when that argument is missing. Back pops the stack, and picking a media file
 * opens its detail route through DetailRouteNavigator. Both callbacks are remembered per
 * controller, so recomposition keeps the same instances.
 */
package com.garretec.mobile.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.garretec.mobile.ui.files.FileLibraryScreen

class SourceDetailScreenContent(
    private val navController: NavHostController,
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(
        animatedVisibilityScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        val sourceId = backStackEntry.arguments?.getString("sourceId") ?: return
        FileLibraryScreen(
            sourceId = sourceId,
            onBack = remember(navController) { PopBackStackNowAction(navController) },
            onMediaSelected = remember(navController) { DetailRouteNavigator(navController) },
            null,
        )
    }
}
