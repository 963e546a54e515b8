/*
 * Dispose result that does nothing, for effects with nothing to release.
 */
package com.garretec.mobile.ui.player

import androidx.compose.runtime.DisposableEffectResult

class NoOpDisposable : DisposableEffectResult {
    override fun dispose() {}
}
