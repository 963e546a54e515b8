/*
 * Acts as a one-argument lambda whose behaviour is fixed by variant at construction. The input
 * must be the type that variant expects, or the cast throws ClassCastException.
 */
package com.garretec.mobile.ui.navigation

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType
import java.util.Locale

/**
 * Variant 0 declares a string navigation argument; any other variant lower-cases a regex match.
 */
class NavArgOrLowerCaseMapper(
    private val variant: Int,
) : ((Any?) -> Any?) {
    override fun invoke(p1: Any?): Any? {
        when (variant) {
            0 -> {
                val builder = p1 as NavArgumentBuilder
                builder.type = NavType.StringType
                return Unit
            }

            else -> {
                val result = p1 as MatchResult
                // Locale.ROOT makes the result independent of the device locale, e.g. "ABC" gives
                // "abc".
                return result.value.lowercase(Locale.ROOT)
            }
        }
    }
}
