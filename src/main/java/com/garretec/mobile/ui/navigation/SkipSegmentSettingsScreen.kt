/*
 * Navigation destination body for skip segment settings, reached from the general settings page
 * through the "skip_segment_settings" route. The scope and entry passed in are not read.
 */
package com.garretec.mobile.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.garretec.mobile.ui.layout.settingsPane
import com.garretec.mobile.ui.settings.SkipSegmentSettingsContent

internal class SkipSegmentSettingsScreen(private val navController: NavHostController) :
    @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    /**
     * onBack is remembered against navController, so recomposition keeps the same
     * NavigateBackAction.
     */
    @Composable
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Unlike the themed panes, this one keeps the pane's default background colour.
        settingsPane("skip_segment_settings", content = {
            SkipSegmentSettingsContent(onBack = remember(navController) { NavigateBackAction(navController) })
        })
    }
}
