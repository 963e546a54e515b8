package com.garretec.mobile.ui.navigation

import androidx.navigation.NavHostController

class SeriesDetailNavigator2(
    private val navController: NavHostController,
) : (String, String?) -> Unit {
    override fun invoke(seriesKey: String, embySourceId: String?) {
        // This uses the same encoding and optional query as the item route, but under the
        // detail/series/ prefix.
        val encodedKey = NavHelpers.encodeUrlComponent(seriesKey)
        // A null source id gives detail/series/<key> with no query.
        if (embySourceId != null) {
            val encodedSourceId = NavHelpers.encodeUrlComponent(embySourceId)
            navController.navigate(
                "detail/series/" + encodedKey + "?embySourceId=" + encodedSourceId,
            )
        } else {
            navController.navigate("detail/series/$encodedKey")
        }
    }
}
