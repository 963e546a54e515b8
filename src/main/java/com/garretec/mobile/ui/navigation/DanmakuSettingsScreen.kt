/*
 * Navigation destination body for danmaku settings. The host invokes it with an animation scope
 * and a back-stack entry, and both go unused. It wraps the danmaku settings content in
 * settingsPane, passing the string "danmaku_settings".
 */
package com.garretec.mobile.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.garretec.mobile.ui.layout.settingsPane
import com.garretec.mobile.ui.settings.DanmakuSettingsScreen as DanmakuSettingsContent
import com.garretec.mobile.ui.settings.design.currentSettingsDesignColors

/** Route body for the danmaku settings pane, drawn on the design background colour. */
internal class DanmakuSettingsScreen(private val navController: NavHostController) :
    @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // The back callback is remembered per controller instance, so recomposition does not
        // allocate a new NavigateBackAction.
        settingsPane("danmaku_settings", backgroundColor = currentSettingsDesignColors().pageBackground, content = {
            DanmakuSettingsContent(onBack = remember(navController) { NavigateBackAction(navController) })
        })
    }
}
