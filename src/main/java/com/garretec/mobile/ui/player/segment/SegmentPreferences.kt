/*
 * Exposes typed properties over a private preferences file. Getters read the file on every access
 * and nothing is cached; setters write through apply(), which updates memory at once and commits
 * to disk in the background. Action modes are stored as enum names. The auto-skip delay is clamped
 * on both read and write, so a stored 0 reads as 1 and 25 reads as 10. changes() turns the
 * preference listener into a Flow.
 */
package com.garretec.mobile.ui.player.segment

import android.content.Context
import android.content.SharedPreferences
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/** The skip intro/outro settings (SharedPreferences "segment_prefs"): on/off, the action per segment and the auto-skip delay. */
class SegmentPreferences(context: Context) {
    private val prefs: SharedPreferences = context.getSharedPreferences("segment_prefs", Context.MODE_PRIVATE)

    /**
     * Skipping is on by default when nothing has been stored.
     */
    var enabled: Boolean
        get() = prefs.getBoolean(KEY_ENABLED, true)
        set(value) = prefs.edit().putBoolean(KEY_ENABLED, value).apply()

    var introMode: SegmentActionMode
        get() = mode(KEY_INTRO_MODE)
        set(value) = prefs.edit().putString(KEY_INTRO_MODE, value.name).apply()

    var outroMode: SegmentActionMode
        get() = mode(KEY_OUTRO_MODE)
        set(value) = prefs.edit().putString(KEY_OUTRO_MODE, value.name).apply()

    /** Seconds before an auto skip, 1..10. */
    var autoSkipDelaySec: Int
        get() = prefs.getInt(KEY_AUTO_SKIP_DELAY, 3).coerceIn(1, 10)
        set(value) = prefs.edit().putInt(KEY_AUTO_SKIP_DELAY, value.coerceIn(1, 10)).apply()

    /** Emits the changed key each time a setting changes. */
    fun changes(): Flow<String?> = callbackFlow {
        // trySend does not suspend, so the listener never blocks. The key can be null, which the
        // nullable element type allows.
        val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, key -> trySend(key) }
        prefs.registerOnSharedPreferenceChangeListener(listener)
        // SharedPreferences keeps listeners only weakly, and this closure holds the reference
        // until the collector cancels and the listener is unregistered.
        awaitClose { prefs.unregisterOnSharedPreferenceChangeListener(listener) }
    }

    /**
     * Only an exact name match counts: "AUTO_SKIP" reads as AUTO_SKIP, while a missing value or
     * "auto_skip" reads as ASK.
     */
    private fun mode(key: String): SegmentActionMode =
        prefs.getString(key, null)?.let { name -> SegmentActionMode.entries.firstOrNull { it.name == name } }
            ?: SegmentActionMode.ASK

    companion object {
        private const val KEY_ENABLED = "segment_skip_enabled"
        private const val KEY_INTRO_MODE = "segment_intro_mode"
        private const val KEY_OUTRO_MODE = "segment_outro_mode"
        private const val KEY_AUTO_SKIP_DELAY = "segment_auto_skip_delay_sec"
    }
}
