/*
 * Serves as the disposal result of a Compose effect: when the effect leaves composition, it
 * removes the given observer from the owner's lifecycle.
 */
package com.garretec.mobile.ui.membership

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class LifecycleObserverEffect(
    private val lifecycleOwner: LifecycleOwner,
    private val observer: LifecycleEventObserver
) : DisposableEffectResult {
    override fun dispose() {
        lifecycleOwner.lifecycle.removeObserver(observer)
    }
}
