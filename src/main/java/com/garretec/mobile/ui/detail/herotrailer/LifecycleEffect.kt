/*
 * Runs as a DisposableEffect body: each run builds a TrailerLifecycleObserver over the controller,
 * the configuration-change flag, the latched flag and the in-flight counter, and adds it to the
 * lifecycle.
 */
package com.garretec.mobile.ui.detail.herotrailer

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle

/**
 * Hoisted lifecycle-observer `DisposableEffect` block: adds a
 * [TrailerLifecycleObserver] to the lifecycle.
 */
internal class LifecycleEffect(
    private val lifecycleOwner: Lifecycle,
    private val controller: HeroTrailerController,
    private val isConfigurationChange: MutableState<Boolean>,
    private val embedTeardownLatched: MutableState<Boolean>,
    private val faviconHoldPlacementKicksInFlight: MutableIntState,
) : (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(disposableEffectScope: DisposableEffectScope): DisposableEffectResult {
        val observer =
            TrailerLifecycleObserver(
                controller = controller,
                isConfigurationChange = isConfigurationChange,
                videoUiActivated = embedTeardownLatched,
                faviconHoldPlacementKicksInFlight = faviconHoldPlacementKicksInFlight,
            )
        lifecycleOwner.addObserver(observer)
        // The disposal result gets the same lifecycle, observer and controller, so cleanup can act
        // on the exact observer this run registered.
        return TrailerLifecycleDisposable(lifecycleOwner, observer, controller)
    }
}
