package com.garretec.mobile.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.navigation.NavBackStackEntry
import com.garretec.mobile.ui.layout.settingsPane
import com.garretec.mobile.ui.settings.design.currentSettingsDesignColors
import composables.ComposableLambdas
import navhost.AppNavController

/**
 * Route body for the danmaku settings pane, drawn on the design background colour. It keeps its
 * own distinct rememberLambda integer.
 */
internal class DanmakuSettingsScreen(private val navController: AppNavController) :
    (AnimatedContentScope, NavBackStackEntry, Composer, Int) -> Unit {
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry, composer: Composer, changed: Int) {
        settingsPane(
            "danmaku_settings", 0.0f, currentSettingsDesignColors(composer).background,
            ComposableLambdas.rememberLambda(1678296453, DanmakuSettingsContent(navController), composer),
            composer, 3078, 2,
        )
    }
}
