/*
 * Arity 0 calls d on an ApiClient; any other arity picks the exit transition for an
 * AnimatedContentTransitionScope.
 */
package app.functions

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeOut
import com.garretec.mobile.ui.navigation.SharedElementTransitions
import org.jellyfin.sdk.api.client.ApiClient
import org.jellyfin.sdk.api.client.extensions.d

class ApiClientOrTransitionFunction(@JvmField val arity: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = when (arity) {
        0 -> (p1 as ApiClient).d()
        else -> (p1 as AnimatedContentTransitionScope<*>).let {
            // When SharedElementTransitions returns null, a 700 ms fade-out is used instead.
            SharedElementTransitions.exitTransition(it) ?: fadeOut(tween(700))
        }
    }
}
