/*
 * Renders a destination whose type argument picks the screen: emby goes to FileBrowserScreen, plex
 * to PlexSourceScreens, and any other type to AddSourceScreen. All three screens share the back
 * and membership callbacks and get the same optional source id. Only AddSourceScreen also gets a
 * callback that opens the file browser in setup-import mode in place of the form.
 */
package com.garretec.mobile.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.garretec.mobile.ui.files.AddSourceScreen
import com.garretec.mobile.ui.files.FileBrowserScreen
import com.garretec.mobile.ui.files.PlexSourceScreens

class FileBrowserContent(
    private val navController: NavHostController
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // A missing type argument falls back to webdav, which lands in the AddSourceScreen branch.
        val type = backStackEntry.arguments?.getString("type") ?: "webdav"
        // An empty sourceId becomes null, so the screens see no source id instead of "".
        val sourceIdArg = backStackEntry.arguments?.getString("sourceId")?.takeIf { it.isNotEmpty() }
        val onBack = remember(navController) { NavigateBackAction(navController) }
        // The forms' membership link opens the membership center.
        val onNavigateToMembership = remember(navController) { { navController.navigate("membership_center") } }
        if (type == "emby") {
            FileBrowserScreen(
                sourceId = sourceIdArg,
                onBack = onBack,
                onNavigateToMembership = onNavigateToMembership,
                viewModel = null
            )
        } else if (type == "plex") {
            PlexSourceScreens(
                sourceId = sourceIdArg,
                onBack = onBack,
                onNavigateToMembership = onNavigateToMembership,
                viewModel = null
            )
        } else {
            // A saved source waiting for its import choice opens the file browser in setup mode;
            // the add form leaves the back stack.
            val onNavigateToImportChoice = remember(navController) {
                { sourceId: String ->
                    navController.navigate("file_browser/$sourceId?setupImport=true") {
                        // Popping the add_source pattern inclusively removes the form, so going
                        // back from the file browser skips it.
                        popUpTo("add_source/{type}?sourceId={sourceId}") { inclusive = true }
                    }
                }
            }
            AddSourceScreen(
                type = type,
                sourceId = sourceIdArg,
                onBack = onBack,
                onNavigateToDetail = onNavigateToImportChoice,
                onOpenFileBrowser = onNavigateToMembership,
                viewModel = null
            )
        }
    }
}
