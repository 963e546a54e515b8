/*
 * Opens the file browser for a source with setupImport=true, keeping the current entry on the back
 * stack.
 */
package com.garretec.mobile.ui.navigation

import androidx.navigation.NavHostController

class FileBrowserImportNavigator(
    private val navController: NavHostController
) : (String) -> Unit {
    override fun invoke(sourceId: String) {
        navController.navigate("file_browser/$sourceId?setupImport=true")
    }
}
