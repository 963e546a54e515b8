/*
 * Adapts the files screen to the navigation graph. Seven received callbacks pass straight through,
 * and one home-navigation callback is built from the nav controller.
 */
package com.garretec.mobile.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavHostController
import com.garretec.mobile.ui.files.FilesScreen

/**
 * navController is read only to build the home callback, and the other parameters are handed on
 * untouched.
 */
@Composable
fun AnimatedContentScope.FilesScreenRoute(
    onNavigateToAddSource: (String, String?) -> Unit,
    onNavigateToFileBrowser: (String) -> Unit,
    onNavigateToInitialImportChoice: (String) -> Unit,
    onNavigateToScrapeFolderManagement: (String) -> Unit,
    onNavigateToAddScrapeFolders: (String) -> Unit,
    navController: NavHostController,
    onNavigateToMembership: () -> Unit,
    onAddSourceClick: () -> Unit,
) {
    // The home callback is cached in the composition and rebuilt only when navController is a
    // different instance.
    @Suppress("UNCHECKED_CAST")
    val onNavigateHome = remember(navController) { NavigateToHomeGraph(navController) as () -> Unit }
    // FilesScreen receives its arguments by position, so this order must match its parameter list,
    // with the home callback placed sixth.
    FilesScreen(
        onNavigateToAddSource, onNavigateToFileBrowser, onNavigateToInitialImportChoice,
        onNavigateToScrapeFolderManagement, onNavigateToAddScrapeFolders,
        onNavigateHome, onNavigateToMembership, onAddSourceClick,
    )
}
