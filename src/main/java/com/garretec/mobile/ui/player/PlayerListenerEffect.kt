/*
 * DisposableEffect body that attaches a PlayerStateListener writing into the shared MutableState.
 * The same listener is removed when the effect is disposed or restarted.
 */
package com.garretec.mobile.ui.player

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.media3.common.Player

// Registers a listener on the player while the effect is active

internal class PlayerListenerEffect(
    private val player: Player?,
    private val state: MutableState<Boolean>
) : (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        // With no player there is nothing to observe, but an onDispose result must still be
        // returned.
        if (player == null) {
            return scope.onDispose { }
        }
        val listener = PlayerStateListener(state)
        player.addListener(listener)
        return scope.onDispose { player.removeListener(listener) }
    }
}
