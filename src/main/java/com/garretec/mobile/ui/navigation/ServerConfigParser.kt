package com.garretec.mobile.ui.navigation

import androidx.navigation.NavController
import com.garretec.mobile.ui.discover.models.RankingEndpoint

class ServerConfigParser(
    val navController: W1.I_2
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        // Any argument other than a RankingEndpoint throws ClassCastException.
        val it = p1 as RankingEndpoint
        // The id is encoded before it is placed in the path segment of the ranking_list route.
        NavController.o(
            navController,
            "ranking_list/${NavHelpers.encodeUrlComponent(it.id)}",
            null,
            6
        )
    }
}
