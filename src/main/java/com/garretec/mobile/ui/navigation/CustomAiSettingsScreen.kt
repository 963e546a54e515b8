/*
 * Acts as a navigation destination body. The host calls it with an animation scope and a
 * back-stack entry, and neither is read. It shows the custom AI settings content inside
 * settingsPane, passing the string "custom_ai_settings" and the design page background.
 */
package com.garretec.mobile.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.garretec.mobile.ui.layout.settingsPane
import com.garretec.mobile.ui.settings.CustomAiSettingsScreen as CustomAiSettingsContent
import com.garretec.mobile.ui.settings.design.currentSettingsDesignColors

/** The settings pane's content is the custom AI settings page, built with the nav controller. */
internal class CustomAiSettingsScreen(private val navController: NavHostController) :
    @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Because remember is keyed on navController, recompositions reuse one back action until
        // the controller instance changes.
        settingsPane("custom_ai_settings", backgroundColor = currentSettingsDesignColors().pageBackground, content = {
            CustomAiSettingsContent(onBack = remember(navController) { NavigateBackAction(navController) })
        })
    }
}
