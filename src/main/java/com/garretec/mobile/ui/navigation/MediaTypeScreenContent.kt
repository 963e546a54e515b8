/*
 * Renders the all-media screen for a back-stack entry, reading mediaType and an optional genreId
 * from its arguments. Each callback is a navigator or handler object. They are remembered per
 * navController or context, so recomposition reuses the same instances instead of creating new
 * ones.
 */
package com.garretec.mobile.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.garretec.mobile.ui.allmedia.AllMediaScreen

class MediaTypeScreenContent(
    private val navController: NavHostController,
    private val context: android.content.Context,
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(
        animatedVisibilityScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        // With no mediaType argument the composable returns and draws nothing.
        val mediaType = backStackEntry.arguments?.getString("mediaType") ?: return
        val genreId = backStackEntry.arguments?.getString("genreId")
        AllMediaScreen(
            mediaType = mediaType,
            genreId = genreId,
            onBack = remember(navController) { NavigateBackAction(navController) },
            onMediaSelected = remember(navController) { DetailNavigator2(navController) },
            onSeriesSelected = remember(navController) { SeriesDetailNavigator2(navController) },
            onContinueWatchingSelected = remember(context) { ContextParamsHandler(context) },
        )
    }
}
