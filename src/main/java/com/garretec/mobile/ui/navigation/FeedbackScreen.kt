package com.garretec.mobile.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.navigation.NavBackStackEntry
import com.garretec.mobile.ui.layout.settingsPane
import com.garretec.mobile.ui.settings.design.currentSettingsDesignColors
import composables.ComposableLambdas
import navhost.AppNavController

/**
 * Route body for the feedback pane, drawn on the design background colour. Its rememberLambda
 * integer stays distinct from the other panes' integers.
 */
internal class FeedbackScreen(private val navController: AppNavController) :
    (AnimatedContentScope, NavBackStackEntry, Composer, Int) -> Unit {
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry, composer: Composer, changed: Int) {
        settingsPane(
            "feedback", 0.0f, currentSettingsDesignColors(composer).background,
            ComposableLambdas.rememberLambda(1600306182, FeedbackContent(navController), composer),
            composer, 3078, 2,
        )
    }
}
