package com.garretec.mobile.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.navigation.NavBackStackEntry
import com.garretec.mobile.ui.layout.settingsPane
import com.garretec.mobile.ui.settings.design.currentSettingsDesignColors
import composables.ComposableLambdas
import navhost.AppNavController

/**
 * Route body for the subtitle settings pane, built on the design background colour. Its
 * rememberLambda integer must differ from the other panes' integers.
 */
internal class SubtitleSettingsScreen(private val navController: AppNavController) :
    (AnimatedContentScope, NavBackStackEntry, Composer, Int) -> Unit {
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry, composer: Composer, changed: Int) {
        settingsPane(
            "subtitle_settings", 0.0f, currentSettingsDesignColors(composer).background,
            ComposableLambdas.rememberLambda(1756286724, SubtitleSettingsContent(navController), composer),
            composer, 3078, 2,
        )
    }
}
