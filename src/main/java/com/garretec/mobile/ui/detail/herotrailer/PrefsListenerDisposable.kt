/*
 * Unregisters a SharedPreferences change listener when the DisposableEffect returning this result
 * is disposed.
 */
package com.garretec.mobile.ui.detail.herotrailer

import android.content.SharedPreferences
import androidx.compose.runtime.DisposableEffectResult

class PrefsListenerDisposable(
    private val prefs: SharedPreferences,
    private val listener: SharedPreferences.OnSharedPreferenceChangeListener,
) : DisposableEffectResult {
    override fun dispose() {
        prefs.unregisterOnSharedPreferenceChangeListener(listener)
    }
}
