/*
 * Compose update callback that keeps a PlayerView bound to the active player and the chosen resize
 * mode. The player held in state takes precedence over the host's current player. A pending rebind
 * request forces a detach and reattach, and resetPlayerBinding is then called on the host.
 */
package com.garretec.mobile.ui.player

import androidx.compose.runtime.MutableState
import androidx.media3.common.Player
import androidx.media3.ui.PlayerView
import timber.log.Timber

class PlayerViewUpdater(
    private val playerHost: PlayerViewModel,
    private val playerState: MutableState<Player?>,
    private val forceRebind: MutableState<Boolean>,
    private val resizeModeState: MutableState<Int>,
) : (PlayerView) -> Unit {
    override fun invoke(view: PlayerView) {
        val activeRef = playerState.value ?: playerHost.currentPlayer()
        val reassign = forceRebind.value
        // Detaching first makes the next check reassign even the same player instance, so the view
        // attaches to it again.
        if (reassign && view.player === activeRef) {
            view.player = null
        }
        if (view.player !== activeRef) {
            view.player = activeRef
            Timber.d(
                "\uD83C\uDFAC [PlayerView] update: re-bind player hash=${activeRef?.hashCode()} forceRebind=$reassign",
            )
        }
        if (reassign) {
            playerHost.resetPlayerBinding()
        }
        if (view.resizeMode != resizeModeState.value) {
            view.resizeMode = resizeModeState.value
        }
    }
}
