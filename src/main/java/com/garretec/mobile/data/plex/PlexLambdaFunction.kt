package com.garretec.mobile.data.plex

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import com.garretec.mobile.ui.navigation.SharedElementTransitions
import java.util.Locale

// Shared function object; `kind` selects which lambda body runs.
class PlexLambdaFunction(private val kind: Int) : (Any?) -> Any? {
    /**
     * Kind 0 expects a String and every other kind a transition scope; a mismatched argument
     * throws ClassCastException.
     */
    override fun invoke(arg: Any?): Any? = when (kind) {
        // Locale.ROOT keeps lowercasing independent of the device locale.
        0 -> (arg as String).lowercase(Locale.ROOT)
        else -> {
            val scope = arg as AnimatedContentTransitionScope<*>
            // Falls back to a plain fade when no shared transition applies.
            SharedElementTransitions.enterTransition(scope) ?: fadeIn(animationSpec = tween(700))
        }
    }
}
