/*
 * Serves as a DisposableEffect body: each run builds a VolumeObserver from the audio manager, view
 * model and level state, then attaches it to the owner's lifecycle.
 */
package com.garretec.mobile.ui.player.components

import android.media.AudioManager
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableFloatState
import androidx.lifecycle.LifecycleOwner
import com.garretec.mobile.ui.player.PlayerViewModel

class LifecycleObserverEffect(
    private val lifecycleOwner: LifecycleOwner,
    private val audioManager: AudioManager,
    private val playerViewModel: PlayerViewModel,
    private val levelState: MutableFloatState
) : Function1<DisposableEffectScope, DisposableEffectResult> {

    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult {
        // A fresh observer is registered each time the effect runs
        val observer = VolumeObserver(
            audioManager = audioManager,
            playerViewModel = playerViewModel,
            levelState = levelState
        )
        lifecycleOwner.lifecycle.addObserver(observer)
        // Compose calls dispose on this result when the effect leaves or restarts, and the result
        // holds this exact observer instance.
        return ObserverRemovalEffect(lifecycleOwner, observer)
    }
}
