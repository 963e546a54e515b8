/*
 * Serves as the body of a Compose disposable effect. When invoked, it attaches a
 * PhantomAudioLifecycleObserver, built from the player view model and playback flag, to the
 * owner's lifecycle.
 */
package com.garretec.mobile.ui.player

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.lifecycle.LifecycleOwner

class LifecycleEffectAction(
    val lifecycleOwner: LifecycleOwner,
    val player: PlayerViewModel,
    val playerState: MutableState<Boolean>
) : (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(effectScope: DisposableEffectScope): DisposableEffectResult {
        val observer = PhantomAudioLifecycleObserver(player, playerState)
        lifecycleOwner.lifecycle.addObserver(observer)
        // Compose keeps this result and calls its dispose when the effect leaves composition, so
        // the handle gets the exact observer instance added above.
        return LifecycleEffectHandle(lifecycleOwner, observer)
    }
}
