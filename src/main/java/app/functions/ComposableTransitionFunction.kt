/*
 * Chooses by selector between an ApiClient call and building a navigation enter transition. The
 * untyped argument is cast to the type each case needs, so a wrong type throws ClassCastException.
 */
package app.functions

import androidx.navigation.NavBackStackEntry
import animspec.AuthTokenManager
import com.garretec.mobile.ui.navigation.SharedElementTransitions
import org.jellyfin.sdk.api.client.extensions.m
import transitions.TransitionFactory

/** Case 0 reads an API accessor from an ApiClient; otherwise builds an enter transition. */
class ComposableTransitionFunction(
    @JvmField val selector: Int
) : Function1<Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? =
        when (selector) {
            0 -> (p1 as org.jellyfin.sdk.api.client.ApiClient).m()
            else -> {
                // A shared-element transition wins when SharedElementTransitions provides one.
                // Only a null result falls back to the TransitionFactory enter transition.
                val quickConfig =
                    p1 as androidx.compose.animation.AnimatedContentTransitionScope<NavBackStackEntry>
                SharedElementTransitions.enterTransition(quickConfig)
                    ?: TransitionFactory.buildEnter(AuthTokenManager.tweenSpec(700, 0, null, 6), 2)
            }
        }
}
