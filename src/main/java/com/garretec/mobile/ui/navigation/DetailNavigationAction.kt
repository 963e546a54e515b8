package com.garretec.mobile.ui.navigation

import androidx.navigation.NavHostController

/**
 * Navigates to the detail screen of an item, passing the Emby source id
 * along when one is given.
 */

class DetailNavigationAction(
    private val navController: NavHostController
) : (String, String?) -> Unit {
    override fun invoke(itemId: String, sourceId: String?) {
        // Both ids are encoded so that '/', '?' or '&' inside them cannot split the route.
        val encodedMediaId = NavHelpers.encodeUrlComponent(itemId)
        // The query parameter is omitted only for a null sourceId; an empty one is still appended.
        val sourceIdParam = sourceId?.let { "&embySourceId=${NavHelpers.encodeUrlComponent(it)}" } ?: ""
        navController.navigate("detail/$encodedMediaId?sourceEntry=true$sourceIdParam")
    }
}
