package com.garretec.mobile.ui.settings

import androidx.compose.runtime.DisposableEffectResult
import logging.AppLogger

class SubtitleSettingsDisposable : DisposableEffectResult {
    /**
     * Runs when the effect leaves composition, logging that subtitle settings closed.
     */
    override fun dispose() {
        AppLogger.i("[SubtitleUI] close source=settings")
    }
}
