/*
 * Picks its behavior by kind. Kind 0 sets a navigation argument to string type and returns Unit.
 * Any other kind casts its input to SimklSearchResult and builds SearchResultKeys from its type
 * and title, with an empty middle value.
 */
package com.garretec.mobile.ui.navigation

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType
import com.garretec.tv.data.api.SimklSearchResult
import search.SearchResultKeys

class SearchResultMapper(
    private val kind: Int,
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> {
            val builder = p1 as NavArgumentBuilder
            builder.type = NavType.StringType
            Unit
        }
        else -> {
            val result = p1 as SimklSearchResult
            SearchResultKeys.of(result.type, "", result.title)
        }
    }
}
