package com.garretec.mobile.ui.navigation

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType
import kotlin.text.MatchResult

/** Kind 0 makes a navigation argument a string; otherwise lowercases a regex match. */
class NavArgOrLowercaseLambda(private val kind: Int) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? = when (kind) {
        // This argument gets no default, unlike kind 0 of NavArgOrEncodeLambda, which defaults to
        // "".
        0 -> (value as NavArgumentBuilder).run { type = NavType.StringType }
        else -> (value as MatchResult).value.lowercase()
    }
}
