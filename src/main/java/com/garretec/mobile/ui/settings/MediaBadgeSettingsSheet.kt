/*
 * Logs a close message when the disposable effect returning it ends.
 */
package com.garretec.mobile.ui.settings

import androidx.compose.runtime.DisposableEffectResult
import timber.log.Timber

class MediaBadgeSettingsSheet : DisposableEffectResult {
    override fun dispose() {
        Timber.i("[MediaBadgeSettings] close")
    }
}
