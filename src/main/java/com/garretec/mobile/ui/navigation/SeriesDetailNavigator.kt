/*
 * Returns a callback that opens the series detail route with the series key URL-encoded.
 */
package com.garretec.mobile.ui.navigation

import androidx.navigation.NavController

fun SeriesDetailNavigator(
    navController: NavController,
): (String, String?) -> Unit {
    return { seriesKey, embySourceId ->
        val encoded = NavHelpers.encodeUrlComponent(seriesKey)
        // A non-null source id is encoded and added as a query parameter; with null, the route has
        // no query.
        if (embySourceId != null) {
            navController.navigate(
                route = "detail/series/$encoded?embySourceId=${NavHelpers.encodeUrlComponent(embySourceId)}"
            )
        } else {
            navController.navigate(
                route = "detail/series/$encoded"
            )
        }
    }
}
