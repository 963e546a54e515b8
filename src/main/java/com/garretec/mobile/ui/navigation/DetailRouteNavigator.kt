/*
 * Builds a detail route from a media path and an Emby source id and navigates to it, URL-encoding
 * both values so that characters such as slashes cannot split the route.
 */
package com.garretec.mobile.ui.navigation

import androidx.navigation.NavHostController

class DetailRouteNavigator(
    private val navController: NavHostController,
) : (String, String) -> Unit {
    override fun invoke(mediaPath: String, embySourceId: String) {
        val encodedId = NavHelpers.encodeUrlComponent(mediaPath)
        val encodedEmbySourceId = NavHelpers.encodeUrlComponent(embySourceId)
        navController.navigate(
            "detail/$encodedId?embySourceId=$encodedEmbySourceId&sourceEntry=${mediaPath.startsWith("emby://")}"
        )
    }
}
