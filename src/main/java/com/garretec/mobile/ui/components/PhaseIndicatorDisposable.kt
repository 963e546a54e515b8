/*
 * Returned from a disposable effect. On disposal it only logs the current refresh phase and leaves
 * the state unchanged.
 */
package com.garretec.mobile.ui.components

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import timber.log.Timber

internal class PhaseIndicatorDisposable(private val phase: MutableState<RefreshState>) : DisposableEffectResult {
    override fun dispose() {
        Timber.d("[CinematicRefresh] indicator disposed phase=%s", phase.value)
    }
}
