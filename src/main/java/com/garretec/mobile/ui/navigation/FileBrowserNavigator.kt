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
        navController.navigate("file_browser/" + fileBrowserCategoryQuery(sourceId, categoryId, collectionType, categoryName))
    }
}

/**
 * The file browser route's value for a category: the source id with the category's query. Encoding
 * keeps an '&' or '=' in categoryName from splitting into extra parameters; sourceId is inserted
 * raw and must contain no '/' or '?'.
 */
internal fun fileBrowserCategoryQuery(sourceId: String, categoryId: String, collectionType: String?, categoryName: String): String =
    "$sourceId?categoryId=${encodeUrlComponent(categoryId)}${if (collectionType != null) "&collectionType=${encodeUrlComponent(collectionType)}" else ""}&categoryName=${encodeUrlComponent(categoryName)}"
