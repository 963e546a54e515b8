/*
 * Cleanup result for a DisposableEffect that, on dispose, detaches the lifecycle observer and
 * resets the trailer controller.
 */
package com.garretec.mobile.ui.detail.herotrailer

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

internal class TrailerLifecycleDisposable(
    private val lifecycle: Lifecycle,
    private val observer: LifecycleEventObserver,
    private val controller: HeroTrailerController
) : DisposableEffectResult {
    override fun dispose() {
        lifecycle.removeObserver(observer)
        // The current host is released before the controller's host, session and active flag are
        // cleared.
        controller.host()?.release("dispose")
        controller.setHost(null)
        controller.setSession(null)
        controller.setActive(false)
    }
}
