/*
 * Navigates to markdown_viewer with the file name and title as two path segments, each passed
 * through NavHelpers.encodeUrlComponent.
 */
package com.garretec.mobile.ui.navigation

import androidx.navigation.NavHostController

class MarkdownViewerNavigator(
    private val navController: NavHostController
) : (String, String) -> Unit {
    override fun invoke(fileName: String, title: String) {
        navController.navigate("markdown_viewer/${NavHelpers.encodeUrlComponent(fileName)}/${NavHelpers.encodeUrlComponent(title)}")
    }
}
