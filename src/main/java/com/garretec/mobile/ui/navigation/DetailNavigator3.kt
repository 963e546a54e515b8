/*
 * Opens the detail destination for an item id, optionally carrying a source id as a query
 * parameter.
 */
package com.garretec.mobile.ui.navigation

import androidx.navigation.NavHostController

internal class DetailNavigator3(private val navController: NavHostController) : (String, String?) -> Unit {
    override fun invoke(itemId: String, sourceId: String?) {
        val encodedId = NavHelpers.encodeUrlComponent(itemId)
        // With sourceId "s1" the route becomes detail/<encoded id>?embySourceId=<encoded s1>, and
        // with null it stays detail/<encoded id>.
        if (sourceId != null) {
            this.navController.navigate("detail/" + encodedId + "?embySourceId=" + NavHelpers.encodeUrlComponent(sourceId))
        } else {
            this.navController.navigate("detail/" + encodedId)
        }
    }
}
