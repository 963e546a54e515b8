package com.garretec.mobile.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.navigation.NavBackStackEntry
import com.garretec.mobile.ui.layout.settingsPane
import com.garretec.mobile.ui.settings.design.currentSettingsDesignColors
import composables.ComposableLambdas
import navhost.AppNavController

/**
 * Route body for the media badge settings pane. Each pane passes its own integer to
 * rememberLambda, so give a new pane a distinct one.
 */
internal class MediaBadgeSettingsScreen(private val navController: AppNavController) :
    (AnimatedContentScope, NavBackStackEntry, Composer, Int) -> Unit {
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry, composer: Composer, changed: Int) {
        settingsPane(
            "media_badge_settings", 0.0f, currentSettingsDesignColors(composer).background,
            ComposableLambdas.rememberLambda(1834276995, MediaBadgeSettingsContent(navController), composer),
            composer, 3078, 2,
        )
    }
}
