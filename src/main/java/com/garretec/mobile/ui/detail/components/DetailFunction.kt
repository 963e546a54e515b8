package com.garretec.mobile.ui.detail.components

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.navigation.NavBackStackEntry
import com.garretec.mobile.ui.navigation.SharedElementTransitions
import app.media.CastMember

/**
 * kind 0 returns a CastMember's id, and any other kind returns an enter transition. A value of the
 * wrong type throws ClassCastException.
 */
class DetailFunction(private val kind: Int) : (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?): Any? = when (kind) {
        0 -> (value as CastMember).id
        else -> {
            val scope = value as AnimatedContentTransitionScope<NavBackStackEntry>
            // Falls back to a 700 ms fade-in when no shared-element transition is returned.
            SharedElementTransitions.enterTransition(scope) ?: fadeIn(animationSpec = tween(durationMillis = 700))
        }
    }
}
