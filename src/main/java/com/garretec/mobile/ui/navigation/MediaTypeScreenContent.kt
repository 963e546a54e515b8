package com.garretec.mobile.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.garretec.mobile.ui.allmedia.AllMediaScreen

class MediaTypeScreenContent(
    private val navController: NavHostController,
    private val context: android.content.Context,
) : (AnimatedContentScope, NavBackStackEntry, androidx.compose.runtime.Composer, Int) -> Unit {
    override fun invoke(
        animatedVisibilityScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
        composer: androidx.compose.runtime.Composer,
        changed: Int,
    ) {
        val mediaType = backStackEntry.a()?.getString("mediaType") ?: return
        val genreId = backStackEntry.a()?.getString("genreId")
        AllMediaScreen(
            mediaType = mediaType,
            genreId = genreId,
            onBack = androidx.compose.foundation.text.selection.x2_2(1, navController),
            onMediaSelected = DetailNavigator2(navController),
            onSeriesSelected = SeriesDetailNavigator2(navController),
            onContinueWatchingSelected = ContextParamsHandler(context),
            autoOpenDetail = null,
            composer = composer,
            i = 0
        )
    }
}
