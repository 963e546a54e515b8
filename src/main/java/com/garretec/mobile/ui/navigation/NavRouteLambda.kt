/*
 * Acts as one of three functions picked by kind. Kind 0 makes a navigation argument an optional
 * string defaulting to null. Kind 1 wraps a selection rule in an EXO engine decision with the flag
 * false. Any other kind ignores its input and returns a new LookupResult.
 */
package com.garretec.mobile.ui.navigation

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType
import com.garretec.mobile.ui.player.engine.PlayerEngineSelector
import engine.PlayerEngine
import lookup.LookupResult

/** Nhieu lambda gop lai, chon theo kind. */
class NavRouteLambda(private val kind: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> {
            val builder = p1 as NavArgumentBuilder
            builder.type = NavType.StringType
            builder.nullable = true
            builder.defaultValue = null
            Unit
        }
        1 -> PlayerEngineSelector.EngineDecision(PlayerEngine.EXO, p1 as PlayerEngineSelector.SelectionRule, false)
        else -> LookupResult()
    }
}
