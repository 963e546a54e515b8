package com.garretec.mobile.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.navigation.NavBackStackEntry
import com.garretec.mobile.ui.layout.settingsPane
import composables.ComposableLambdas
import navhost.AppNavController

internal class SkipSegmentSettingsScreen(private val navController: AppNavController) :
    (AnimatedContentScope, NavBackStackEntry, Composer, Int) -> Unit {
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry, composer: Composer, changed: Int) {
        // Passes 0L instead of the design background colour and 6 rather than 2 as the last
        // argument. The rememberLambda integer must stay distinct from the other panes' integers.
        settingsPane(
            "skip_segment_settings", 0.0f, 0L,
            ComposableLambdas.rememberLambda(-271460322, SkipSegmentSettingsContent(navController), composer),
            composer, 3078, 6,
        )
    }
}
