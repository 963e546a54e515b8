package com.garretec.mobile.ui.detail.components

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeOut
import androidx.navigation.NavBackStackEntry
import com.garretec.mobile.ui.navigation.SharedElementTransitions

/**
 * The pop-exit transition of the TMDB detail route: it scales back towards the poster it came
 * from, or fades out.
 */
class DetailFunction(private val kind: Int) : (AnimatedContentTransitionScope<NavBackStackEntry>) -> ExitTransition? {
    override fun invoke(value: AnimatedContentTransitionScope<NavBackStackEntry>): ExitTransition? =
        // Falls back to a 700 ms fade-out when no shared-element transition is returned.
        SharedElementTransitions.exitTransition(value) ?: fadeOut(animationSpec = tween(durationMillis = 700))
}
