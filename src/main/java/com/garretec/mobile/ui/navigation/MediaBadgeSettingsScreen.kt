/*
 * Navigation destination body for media badge settings, and both invoke arguments go unused. It
 * shows the media badge settings content through settingsPane with "media_badge_settings", the
 * same route string the general settings page navigates to.
 */
package com.garretec.mobile.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.garretec.mobile.ui.layout.settingsPane
import com.garretec.mobile.ui.settings.MediaBadgeSettingsScreen as MediaBadgeSettingsContent
import com.garretec.mobile.ui.settings.design.currentSettingsDesignColors

/** Route body for the media badge settings pane, drawn on the design background colour. */
internal class MediaBadgeSettingsScreen(private val navController: NavHostController) :
    @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // The back callback survives recomposition through remember and is rebuilt only for a new
        // controller.
        settingsPane("media_badge_settings", backgroundColor = currentSettingsDesignColors().pageBackground, content = {
            MediaBadgeSettingsContent(onBack = remember(navController) { NavigateBackAction(navController) })
        })
    }
}
