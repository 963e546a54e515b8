package com.garretec.mobile.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.garretec.mobile.ui.layout.settingsPane

@Composable
fun AnimatedContentScope.MarkdownViewerRoute(
    navController: NavHostController,
    backStackEntry: NavBackStackEntry,
) {
    // If either argument is missing the route returns early and composes nothing instead of
    // throwing.
    val fileName = backStackEntry.arguments?.getString("fileName") ?: return
    val title = backStackEntry.arguments?.getString("title") ?: return
    settingsPane("markdown_viewer") {
        SettingsTitledContent(
            fileName = fileName,
            title = title,
            navController = navController,
        )
    }
}
