/*
 * Supplies a fade-in enter transition lasting 150 ms for animated content.
 */
package com.garretec.mobile.ui.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn

class FadeTransitionSpec : (AnimatedContentTransitionScope<*>) -> EnterTransition {
    /**
     * The scope is never read, so every transition fades in the same way whatever its initial and
     * target states.
     */
    override fun invoke(scope: AnimatedContentTransitionScope<*>): EnterTransition =
        fadeIn(
            animationSpec = tween(
                durationMillis = 150,
            ),
        )
}
