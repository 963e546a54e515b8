/*
 * Navigation destination body for subtitle settings. It ignores its animation scope and back-stack
 * entry and places the subtitle settings content in settingsPane with the string
 * "subtitle_settings".
 */
package com.garretec.mobile.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.garretec.mobile.ui.layout.settingsPane
import com.garretec.mobile.ui.settings.SubtitleSettingsScreen as SubtitleSettingsContent
import com.garretec.mobile.ui.settings.design.currentSettingsDesignColors

/** Route body for the subtitle settings pane, built on the design background colour. */
internal class SubtitleSettingsScreen(private val navController: NavHostController) :
    @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // The design colours are read during composition, and the back callback is remembered per
        // navController so recompositions reuse it.
        settingsPane("subtitle_settings", backgroundColor = currentSettingsDesignColors().pageBackground, content = {
            SubtitleSettingsContent(onBack = remember(navController) { NavigateBackAction(navController) })
        })
    }
}
