/*
 * Stores contact input: each call cuts the value to its first 100 characters, sets the Compose
 * state, then saves that same cut value under the "contact" key.
 */
package com.garretec.mobile.ui.settings

import android.content.SharedPreferences
import androidx.compose.runtime.MutableState

class ContactSaver(
    private val preferences: SharedPreferences,
    private val contactState: MutableState<String>
) : Function1<String, Unit> {
    override fun invoke(value: String) {
        contactState.value = value.take(100)
        preferences.edit().putString("contact", contactState.value).apply()
    }
}
