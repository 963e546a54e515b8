package app.functions

import androidx.navigation.NavBackStackEntry
import animspec.AuthTokenManager
import app.media.RichKeyword
import com.garretec.mobile.ui.navigation.SharedElementTransitions
import java.util.concurrent.atomic.AtomicInteger
import org.jellyfin.sdk.api.client.extensions.t
import textstyle.DirectionStyle
import transitions.TransitionFactory

/**
 * Case 0 reads an API accessor from an ApiClient, case 1 wraps an Int, case 2 returns a keyword's name,
 * case 3 builds an exit transition; otherwise creates a zeroed counter for a string key.
 */
class TransitionFunction(
    @JvmField val selector: Int
) : Function1<Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? =
        when (selector) {
            0 -> (p1 as org.jellyfin.sdk.api.client.ApiClient).t()
            1 -> DirectionStyle(p1 as Int)
            2 -> (p1 as RichKeyword).name
            3 -> {
                val quickConfig =
                    p1 as androidx.compose.animation.AnimatedContentTransitionScope<NavBackStackEntry>
                // The shared-element exit is used when it is non-null; null falls back to a new
                // exit built from a 700 tween spec.
                SharedElementTransitions.exitTransition(quickConfig)
                    ?: TransitionFactory.buildExit(AuthTokenManager.tweenSpec(700, 0, null, 6), 2)
            }

            else -> {
                // The String key is only cast, never read; each call returns a new counter
                // starting at 0, so no counter is shared.
                p1 as String
                AtomicInteger(0)
            }
        }
}
