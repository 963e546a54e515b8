/*
 * Cleanup result for a subtitle settings effect, whose dispose only logs that settings closed.
 */
package com.garretec.mobile.ui.settings

import androidx.compose.runtime.DisposableEffectResult
import timber.log.Timber

class SubtitleSettingsDisposable : DisposableEffectResult {
    override fun dispose() {
        Timber.i("[SubtitleUI] close source=settings")
    }
}
