package com.garretec.mobile.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.garretec.mobile.ui.files.FileLibraryScreen

class SourceDetailScreenContent(
    private val navController: NavHostController,
) : (AnimatedContentScope, NavBackStackEntry, androidx.compose.runtime.Composer, Int) -> Unit {
    override fun invoke(
        animatedVisibilityScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
        composer: androidx.compose.runtime.Composer,
        changed: Int,
    ) {
        val sourceId = backStackEntry.a()?.getString("sourceId") ?: return
        FileLibraryScreen(
            sourceId = sourceId,
            onBack = PopBackStackNowAction(navController),
            onMediaSelected = androidx.compose.foundation.text.selection.p2_2(navController, sourceId),
            null,
            composer = composer,
            i = 0
        )
    }
}
