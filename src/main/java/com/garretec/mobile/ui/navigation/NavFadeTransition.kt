package com.garretec.mobile.ui.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.core.tween

class NavFadeTransition : (AnimatedContentTransitionScope<*>) -> Any {
    override fun invoke(scope: AnimatedContentTransitionScope<*>): Any {
        // The animation length is fixed at 150 milliseconds.
        return q.L_2.b(tween(150), 2)
    }
}
