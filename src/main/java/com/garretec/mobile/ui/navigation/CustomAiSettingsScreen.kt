package com.garretec.mobile.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.navigation.NavBackStackEntry
import com.garretec.mobile.ui.detail.RichImageSectionComposable
import com.garretec.mobile.ui.layout.settingsPane
import com.garretec.mobile.ui.settings.design.currentSettingsDesignColors
import composables.ComposableLambdas
import navhost.AppNavController

/**
 * The settings pane's content is RichImageSectionComposable, built with the nav controller. It
 * uses a rememberLambda integer distinct from the other panes' integers.
 */
internal class CustomAiSettingsScreen(private val navController: AppNavController) :
    (AnimatedContentScope, NavBackStackEntry, Composer, Int) -> Unit {
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry, composer: Composer, changed: Int) {
        settingsPane(
            "custom_ai_settings", 0.0f, currentSettingsDesignColors(composer).background,
            ComposableLambdas.rememberLambda(1522315911, RichImageSectionComposable(navController), composer),
            composer, 3078, 2,
        )
    }
}
