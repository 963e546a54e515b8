/*
 * Runs as a DisposableEffect body that listens for changes to the "systemprefs" preferences on
 * behalf of the controller.
 */
package com.garretec.mobile.ui.detail.herotrailer

import android.content.Context
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope

/**
 * Hoisted prefs-listener `DisposableEffect` block: registers a
 * [HeroTrailerPrefsListener] on the "systemprefs" preferences.
 */
internal class PrefsListenerEffect(
    private val context: Context,
    private val controller: HeroTrailerController,
) : (DisposableEffectScope) -> DisposableEffectResult {
    override fun invoke(disposableEffectScope: DisposableEffectScope): DisposableEffectResult {
        val prefs = context.getSharedPreferences("systemprefs", Context.MODE_PRIVATE)
        val listener = HeroTrailerPrefsListener(controller)
        // SharedPreferences holds registered listeners only weakly; the listener and prefs are
        // both handed to PrefsListenerDisposable, which is this effect's cleanup.
        prefs.registerOnSharedPreferenceChangeListener(listener)
        return PrefsListenerDisposable(prefs, listener)
    }
}
