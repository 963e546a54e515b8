/*
 * Supplies an enter transition that fades a destination in over 150 milliseconds with tween's
 * default easing, whatever the source and target destinations are.
 */
package com.garretec.mobile.ui.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.fadeIn
import androidx.compose.animation.core.tween

class NavFadeTransition : (AnimatedContentTransitionScope<*>) -> EnterTransition {
    override fun invoke(scope: AnimatedContentTransitionScope<*>): EnterTransition {
        return fadeIn(tween(150))
    }
}
