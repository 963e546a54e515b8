package com.garretec.mobile.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.garretec.mobile.ui.files.AddSourceScreen
import com.garretec.mobile.ui.files.FileBrowserScreen
import com.garretec.mobile.ui.files.PlexSourceScreens
import com.garretec.mobile.ui.files.SourceSelectionHandler
import app.ui.PlexNavAction
import app.ui.WebdavNavAction

class FileBrowserContent(
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // A missing type falls back to "webdav". An empty sourceId is treated the same as an
        // absent one.
        val type = backStackEntry.arguments?.getString("type") ?: "webdav"
        val sourceIdArg = backStackEntry.arguments?.getString("sourceId")?.takeIf { it.isNotEmpty() }
        // Only "emby" opens FileBrowserScreen and only "plex" opens the Plex add screen. Every
        // other type, including the "webdav" default, goes to AddSourceScreen with the type passed
        // through.
        if (type == "emby") {
            val onBack = remember(navController) { AlipayGatewayCreator(navController) }
            val onOpenFolderPicker = remember(navController) { DouyinGatewayCreator(navController) }
            FileBrowserScreen(
                sourceId = sourceIdArg,
                onBack = onBack,
                onOpenFolderPicker = onOpenFolderPicker,
                viewModel = null
            )
        } else if (type == "plex") {
            val onBack = remember(navController) { DiscoverSpacer(navController) }
            val onBrowsePlex = remember(navController) { PlexNavAction(1, navController) }
            PlexSourceScreens.AddSourceScreen(
                sourceId = sourceIdArg,
                onBack = onBack,
                onBrowsePlex = onBrowsePlex,
                viewModel = null
            )
        } else {
            val onBack = remember(navController) { WebdavNavAction(1, navController) }
            val onNavigateToDetail = remember(navController) { SourceSelectionHandler(1, navController) }
            val onOpenFileBrowser = remember(navController) { androidx.compose.foundation.text.selection.w2_2(1, navController) }
            AddSourceScreen(
                type = type,
                sourceId = sourceIdArg,
                onBack = onBack,
                onNavigateToDetail = onNavigateToDetail,
                onOpenFileBrowser = onOpenFileBrowser,
                viewModel = null
            )
        }
    }
}
