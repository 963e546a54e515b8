package com.garretec.mobile.ui.navigation

import androidx.navigation.NavHostController
import com.garretec.mobile.ui.navigation.NavHelpers.encodeUrlComponent

/**
 * Opens the file browser for a category; the query values are URL-encoded
 * and the collection type is only added when present.
 */
class FileBrowserNavigator(
    private val navController: NavHostController
) : (String, String, String?, String) -> Unit {

    override fun invoke(sourceId: String, categoryId: String, collectionType: String?, categoryName: String) {
        // Encoding keeps an '&' or '=' in categoryName from splitting into extra parameters.
        // sourceId is inserted raw and must contain no '/' or '?'.
        navController.navigate("file_browser/$sourceId?categoryId=${encodeUrlComponent(categoryId)}${if (collectionType != null) "&collectionType=${encodeUrlComponent(collectionType)}" else ""}&categoryName=${encodeUrlComponent(categoryName)}")
    }
}
