/*
 * Navigates to the add_source route for a type, appending a sourceId query parameter only when an
 * id is given.
 */
package com.garretec.mobile.ui.navigation

import androidx.navigation.NavHostController

class AddSourceNavigator(
    private val navController: NavHostController
) : (String, String?) -> Unit {
    override fun invoke(type: String, sourceId: String?) {
        val route = if (sourceId != null) "add_source/${type}?sourceId=${sourceId}" else "add_source/${type}"
        navController.navigate(route)
    }
}
