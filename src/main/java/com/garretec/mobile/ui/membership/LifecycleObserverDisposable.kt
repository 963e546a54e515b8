/*
 * Pairs a lifecycle owner with its observer, so an effect can return this object and have the
 * observer detached when the effect leaves composition.
 */
package com.garretec.mobile.ui.membership

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/** Removes [observer] from the owner's lifecycle when disposed. */
class LifecycleObserverDisposable(
    private val lifecycleOwner: LifecycleOwner,
    private val observer: LifecycleEventObserver
) : DisposableEffectResult {
    override fun dispose() {
        lifecycleOwner.lifecycle.removeObserver(observer)
    }
}
