package com.garretec.mobile.ui.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.TransformOrigin
import androidx.navigation.NavBackStackEntry

/**
 * Navigation transitions for poster→detail navigation: the destination
 * scales in from, and later back out towards, the captured bounds of the
 * source poster/thumbnail.
 */
internal object SharedElementTransitions {
    /**
     * Apply a scale-in + fade-in transition when a route is entered after [recordBounds].
     * Returns null if no pending bounds (e.g., the detail was opened from elsewhere).
     */
    fun enterTransition(
        scope: AnimatedContentTransitionScope<NavBackStackEntry>,
    ): EnterTransition? {
        // Bounds are one-shot, and the first entering destination takes them. A null return leaves
        // the caller's default transition in place.
        val bounds = pending ?: return null
        // Consume pending bounds so subsequent navigations are unaffected.
        pending = null

        // Cache for the exit phase.
        claimed[scope.targetState.id] = bounds

        val origin = bounds.normalizedOrigin
        // The fade finishes at 180 ms, halfway through the 360 ms scale, so content is opaque well
        // before it reaches full size.
        return scaleIn(
            animationSpec = tween(
                durationMillis = DURATION,
                easing = FastOutSlowInEasing,
            ),
            initialScale = 0.30f,
            transformOrigin = origin,
        ) + fadeIn(
            animationSpec = tween(durationMillis = 180),
        )
    }

    /**
     * Apply a scale-out + fade-out transition when leaving a route entered via [enterTransition].
     * Uses the stored bounds from [enterTransition] for the exit origin.
     * Returns null if no stored bounds.
     */
    fun exitTransition(
        scope: AnimatedContentTransitionScope<NavBackStackEntry>,
    ): ExitTransition? {
        // Removing the bounds means each entry's bounds drive at most one exit.
        val bounds = claimed.remove(scope.initialState.id) ?: return null

        val origin = bounds.normalizedOrigin
        return scaleOut(
            animationSpec = tween(
                durationMillis = DURATION,
                easing = FastOutSlowInEasing,
            ),
            targetScale = 0.30f,
            transformOrigin = origin,
        ) + fadeOut(
            animationSpec = tween(
                durationMillis = DURATION,
            ),
        )
    }

    /**
     * Register a pending shared bounds for the next detail transition.
     */
    fun recordBounds(
        bounds: Rect,
        rootWidth: Float,
        rootHeight: Float,
    ) {
        // A newer call replaces bounds not yet consumed, so only the latest poster counts.
        pending = SharedBounds(bounds, rootWidth, rootHeight)
    }

    // Bounds waiting for the next entering destination.
    private var pending: SharedBounds? = null

    // Bounds of entered destinations, keyed by back stack entry id, kept for their exit.
    private val claimed = HashMap<String, SharedBounds>()

    /**
     * Captured bounds of a source poster/thumbnail for shared transition.
     */
    class SharedBounds(
        private val bounds: Rect,
        private val rootWidth: Float,
        private val rootHeight: Float,
    ) {
        // For example, a center of (540, 960) in a 1080×1920 root gives pivot (0.5, 0.5). Clamping
        // keeps the pivot inside the root for posters partly off screen.
        val normalizedOrigin: TransformOrigin
            get() = TransformOrigin(
                pivotFractionX = (bounds.center.x / rootWidth).coerceIn(0f, 1f),
                pivotFractionY = (bounds.center.y / rootHeight).coerceIn(0f, 1f),
            )
    }

    private const val DURATION = 360
    private const val START_SCALE = 0.30f
}
