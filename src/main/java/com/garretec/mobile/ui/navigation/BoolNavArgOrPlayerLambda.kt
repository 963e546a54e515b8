package com.garretec.mobile.ui.navigation

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType
import com.garretec.mobile.ui.player.engine.MpvPlayer
import kotlin.jvm.functions.Function1

/**
 * Shared lambda: a boolean nav argument defaulting to false, or a player value callback.
 */
class BoolNavArgOrPlayerLambda(
    val kind: Int,
) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        when (kind) {
            // The false default makes this flag optional; other kinds need an Int argument or the
            // cast throws.
            0 -> (p1 as NavArgumentBuilder).apply {
                type = NavType.BoolType
                defaultValue = false
            }

            else -> {
                (p1 as Int).toInt()
                MpvPlayer.Companion
            }
        }
    }
}
