/*
 * Opens an item's detail route, URL-encoding the item id and, when one is given, the source id as
 * the embySourceId query parameter.
 */
package com.garretec.mobile.ui.navigation

import androidx.navigation.NavHostController

class DetailNavigator2(
    private val navController: NavHostController,
) : (String, String?) -> Unit {
    override fun invoke(itemId: String, embySourceId: String?) {
        val encodedItemId = NavHelpers.encodeUrlComponent(itemId)
        // A null source id gives the bare route, e.g. item "42" opens "detail/42".
        if (embySourceId != null) {
            val encodedSourceId = NavHelpers.encodeUrlComponent(embySourceId)
            navController.navigate(
                "detail/" + encodedItemId + "?embySourceId=" + encodedSourceId,
            )
        } else {
            navController.navigate("detail/" + encodedItemId)
        }
    }
}
