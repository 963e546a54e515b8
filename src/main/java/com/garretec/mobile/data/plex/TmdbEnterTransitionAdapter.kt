/*
 * Supplies a navigation enter transition as a function object: the shared-element transition when
 * SharedElementTransitions returns one, otherwise a 700 ms fade-in.
 */
package com.garretec.mobile.data.plex

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.navigation.NavBackStackEntry
import com.garretec.mobile.ui.navigation.SharedElementTransitions

/** The enter transition of the TMDB detail route. */
class TmdbEnterTransitionAdapter(private val kind: Int) : (AnimatedContentTransitionScope<NavBackStackEntry>) -> EnterTransition? {
    override fun invoke(arg: AnimatedContentTransitionScope<NavBackStackEntry>): EnterTransition? =
        // Falls back to a plain fade when no shared transition applies.
        SharedElementTransitions.enterTransition(arg) ?: fadeIn(animationSpec = tween(700))
}
