/*
 * Turns one input by a fixed kind code. Kind 0 takes an ApiClient, kind 1 picks an enter
 * transition for an animated destination, and other kinds parse a String through
 * WebSocketExtensionHeader.
 */
package app.functions

import androidx.compose.animation.AnimatedContentTransitionScope
import com.garretec.mobile.ui.navigation.SharedElementTransitions
import io.ktor.websocket.WebSocketExtensionHeader
import org.jellyfin.sdk.api.client.ApiClient
import org.jellyfin.sdk.api.client.extensions.f0
import specs.AnimationSpecs
import transition.Transitions

/** Shared Function1 implementation; [kind] 1 picks the enter transition of a composable destination. */
class NavTransitionMapper(@JvmField val kind: Int) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        return when (kind) {
            0 -> (value as ApiClient).f0()
            // If SharedElementTransitions returns null, a fade-in is built on a tween made with
            // 700 and 0.
            1 -> SharedElementTransitions.enterTransition(value as AnimatedContentTransitionScope<*>)
                ?: Transitions.fadeIn(AnimationSpecs.tween(700, 0, null, 6), 2)
            else -> WebSocketExtensionHeader.a(value as String)
        }
    }
}
