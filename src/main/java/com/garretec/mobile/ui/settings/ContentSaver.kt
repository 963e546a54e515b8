/*
 * Stores feedback text: each call cuts the text to its first 2000 characters, sets the Compose
 * state, then saves that same cut value under the "content" key.
 */
package com.garretec.mobile.ui.settings

import android.content.SharedPreferences
import androidx.compose.runtime.MutableState

class ContentSaver(
    private val preferences: SharedPreferences,
    private val contentState: MutableState<String>
) : Function1<String, Unit> {
    override fun invoke(text: String) {
        contentState.value = text.take(2000)
        preferences.edit().putString("content", contentState.value).apply()
    }
}
