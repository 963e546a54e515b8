package com.garretec.mobile.ui.detail.components

import androidx.navigation.NavOptionsBuilder

// Kind 0 creates the disposable effect result; any other kind configures navigation options.
class SideEffectFactory(val kind: Int) : (Any) -> Any {
    override fun invoke(it: Any): Any {
        return when (kind) {
            // The argument is ignored for kind 0.
            0 -> PlayerReleaseEffect()
            else -> {
                // Throws ClassCastException if the argument isn't a NavOptionsBuilder.
                val builder = it as NavOptionsBuilder
                // Inclusive, so the add-source route itself is also removed from the back stack.
                builder.popUpTo("add_source/{type}?sourceId={sourceId}") { inclusive = true }
                Unit
            }
        }
    }
}
