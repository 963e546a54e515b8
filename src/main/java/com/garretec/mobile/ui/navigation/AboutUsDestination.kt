/*
 * Renders the about_us route inside settingsPane and gives AboutUsScreen three callbacks built
 * from the controller and the Android context. Each callback is wrapped in remember, so one
 * instance is kept across recompositions and is rebuilt only when its key changes.
 */
package com.garretec.mobile.ui.navigation

import android.content.Context
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.garretec.mobile.ui.layout.settingsPane
import com.garretec.mobile.ui.settings.AboutUsScreen

class AboutUsDestination(
    private val navController: NavHostController,
    private val context: Context
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {

    @Composable
    override fun invoke(scope: AnimatedContentScope, it: NavBackStackEntry) {
        // The first settingsPane argument is the same string as this destination's route in
        // AppNavGraphBuilder.
        settingsPane("about_us", content = {
            AboutUsScreen(
                onBack = remember(navController) { AboutUsBackAction(navController) },
                onSubmitFeedback = remember(navController) { MarkdownViewerNavigator(navController) },
                onOpenTelegram = remember(context) { @Suppress("UNCHECKED_CAST") (OpenTelegramOrPanClientAction(0, context) as () -> Unit) }
            )
        })
    }
}
