package com.garretec.mobile.ui.detail.components

import androidx.compose.runtime.MutableState
import com.garretec.mobile.ui.detail.models.EpisodeGroup
import io.ktor.websocket.Frame
import io.ktor.websocket.WebSocketDeflateExtension

/**
 * Shared one-argument callback: kind 0 closes the episode group picker and forwards the chosen group,
 * any other kind hands the frame to the deflate extension's check.
 */
internal class ActionHandler(
    val action: (Any?) -> Any?,
    val kind: Int,
    val captured: Any?
) : (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> {
            // A checked cast. Any argument other than an EpisodeGroup throws ClassCastException
            // for kind 0.
            val group = p1 as EpisodeGroup
            (captured as MutableState<Boolean>).value = false
            // The picker flag is already false when action runs. Kind 0 always returns Unit and
            // discards the action's result.
            action(group)
            Unit
        }

        else -> {
            // Every kind other than 0 requires a Frame argument.
            val frame = p1 as Frame
            WebSocketDeflateExtension.Config.e(action, captured as Function1<Frame, Boolean>, frame)
        }
    }
}
