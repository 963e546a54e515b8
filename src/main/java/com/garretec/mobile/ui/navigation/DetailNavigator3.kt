package com.garretec.mobile.ui.navigation

import navhost.AppNavController

internal class DetailNavigator3(private val navController: AppNavController) : (String, String?) -> Unit {
    override fun invoke(itemId: String, sourceId: String?) {
        val encodedId = NavHelpers.encode(itemId)
        // For example, a null sourceId gives "detail/<id>", and otherwise embySourceId=<encoded
        // source> is appended.
        if (sourceId != null) {
            this.navController.navigate("detail/" + encodedId + "?embySourceId=" + NavHelpers.encode(sourceId))
        } else {
            this.navController.navigate("detail/" + encodedId)
        }
    }
}
