/*
 * Supplies function objects that a navigation graph plugs in as argument setups and enter or exit
 * transitions for detail routes. Each class is callable with a NavArgumentBuilder or an
 * AnimatedContentTransitionScope, so it can be passed wherever a lambda of that shape is expected.
 * The argument classes fix each path argument's type. The transition classes ask
 * SharedElementTransitions first and fall back to a 700 ms fade when it returns null.
 */
package lambdas

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavType
import com.garretec.mobile.ui.navigation.SharedElementTransitions
import com.garretec.mobile.ui.navigation.optionalString

// Argument setups and transitions of the series detail and TMDB detail routes (AppNavGraphBuilder).

/** seriesKey of detail/series/{seriesKey}. */
class SeriesKeyArgument(private val kind: Int) : (NavArgumentBuilder) -> Unit {
    /**
     * The type is set on the builder that is passed in. No default value is given, so the argument
     * is required.
     */
    override fun invoke(builder: NavArgumentBuilder) { builder.type = NavType.StringType }
}

/** embySourceId of the series detail route: optional. */
class SeriesEmbySourceIdArgument(private val kind: Int) : (NavArgumentBuilder) -> Unit {
    /**
     * Delegates to optionalString, so this argument is set up the same way as
     * CollectionTypeArgument's collectionType.
     */
    override fun invoke(builder: NavArgumentBuilder) = builder.optionalString()
}

/** tmdbId of detail/tmdb/{tmdbId}/{mediaType}: an Int. */
class TmdbIdArgument(private val kind: Int) : (NavArgumentBuilder) -> Unit {
    /**
     * IntType makes the navigation library parse this path segment as an Int when the route is
     * resolved.
     */
    override fun invoke(builder: NavArgumentBuilder) { builder.type = NavType.IntType }
}

/** A detail route scales in from the poster that opened it, or fades in. */
class EnterTransitionAdapter(private val kind: Int) :
    (AnimatedContentTransitionScope<NavBackStackEntry>) -> EnterTransition? {
    /**
     * When SharedElementTransitions.enterTransition gives null for this scope, the elvis falls
     * back to a fadeIn with a 700 ms tween. The result is therefore never null, even though the
     * return type allows it.
     */
    override fun invoke(scope: AnimatedContentTransitionScope<NavBackStackEntry>): EnterTransition? =
        SharedElementTransitions.enterTransition(scope) ?: fadeIn(animationSpec = tween(700))
}

/** Same as [EnterTransitionAdapter], for the series detail route. */
class SeriesEnterTransitionAdapter(private val kind: Int) :
    (AnimatedContentTransitionScope<NavBackStackEntry>) -> EnterTransition? {
    /**
     * Same body as EnterTransitionAdapter.invoke but a separate copy, so a change to one does not
     * reach the other.
     */
    override fun invoke(scope: AnimatedContentTransitionScope<NavBackStackEntry>): EnterTransition? =
        SharedElementTransitions.enterTransition(scope) ?: fadeIn(animationSpec = tween(700))
}

/** Going back, a detail route scales out towards the poster it came from, or fades out. */
class ExitTransitionAdapter(private val kind: Int) :
    (AnimatedContentTransitionScope<NavBackStackEntry>) -> ExitTransition? {
    /**
     * Mirrors the enter case: a null from SharedElementTransitions.exitTransition falls back to a
     * 700 ms fadeOut, so this never returns null.
     */
    override fun invoke(scope: AnimatedContentTransitionScope<NavBackStackEntry>): ExitTransition? =
        SharedElementTransitions.exitTransition(scope) ?: fadeOut(animationSpec = tween(700))
}

/** Same as [ExitTransitionAdapter], for the series detail route. */
class SeriesExitTransitionAdapter(private val kind: Int) :
    (AnimatedContentTransitionScope<NavBackStackEntry>) -> ExitTransition? {
    /**
     * Separate copy of ExitTransitionAdapter.invoke; keep the two in step if both routes should
     * animate alike.
     */
    override fun invoke(scope: AnimatedContentTransitionScope<NavBackStackEntry>): ExitTransition? =
        SharedElementTransitions.exitTransition(scope) ?: fadeOut(animationSpec = tween(700))
}
