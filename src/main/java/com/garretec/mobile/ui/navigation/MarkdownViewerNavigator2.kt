/*
 * Navigates to the markdown viewer, placing the NavHelpers-encoded file name and title as two path
 * segments after "markdown_viewer/".
 */
package com.garretec.mobile.ui.navigation

import navhost.AppNavController

internal class MarkdownViewerNavigator2(private val navController: AppNavController) : (String, String) -> Unit {
    override fun invoke(fileName: String, title: String) {
        val route = "markdown_viewer/" + NavHelpers.encode(fileName) + "/" + NavHelpers.encode(title)
        this.navController.navigate(route)
    }
}
