/*
 * Dispose result that detaches the given tech-info listener from the player when the Compose
 * effect is disposed.
 */
package com.garretec.mobile.ui.player

import androidx.compose.runtime.DisposableEffectResult
import androidx.media3.common.Player

class PlayerListenerDisposable(
    private val player: Player,
    private val listener: TechInfoPlayerListener,
) : DisposableEffectResult {
    override fun dispose() {
        player.removeListener(listener)
    }
}
