/*
 * Passes the item id, and the Emby source id when present, through NavHelpers.encodeUrlComponent
 * before building the detail route; a null source id omits the embySourceId query parameter.
 */
package com.garretec.mobile.ui.navigation

import androidx.navigation.NavHostController

class DetailNavigator(
    private val navController: NavHostController
) : (String, String?) -> Unit {
    override fun invoke(newItemId: String, embySourceId: String?) {
        val encodedId = NavHelpers.encodeUrlComponent(newItemId)
        if (embySourceId != null) {
            val encodedSourceId = NavHelpers.encodeUrlComponent(embySourceId)
            navController.navigate("detail/$encodedId?embySourceId=$encodedSourceId")
        } else {
            navController.navigate("detail/$encodedId")
        }
    }
}
