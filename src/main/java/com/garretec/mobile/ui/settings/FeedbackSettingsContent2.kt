/*
 * Adds the log-attachment switch and the contact field below the feedback message. Both controls
 * write into caller-owned MutableState and are disabled while submitting is true. Only the contact
 * value is also saved to SharedPreferences, under ANDROID_FEEDBACK_CONTACT_KEY, on every change.
 */
package com.garretec.mobile.ui.settings

import android.content.SharedPreferences
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.core.content.edit
import com.garretec.mobile.ui.settings.design.SettingsComponents.SettingsTextField
import com.garretec.mobile.ui.settings.design.SettingsComponents.SwitchSettingItem
import com.garretec.mobile.ui.settings.design.SettingsComponents.VerticalSpacer
import com.garretec.mobile.R

@Composable
internal fun ColumnScope.FeedbackExtraContent(
    prefs: SharedPreferences,
    includeLog: MutableState<Boolean>,
    submitting: MutableState<Boolean>,
    contact: MutableState<String>,
) {
    // The switch updates only in-memory state; nothing here saves it, so its value is kept only as
    // long as the caller keeps includeLog.
    SwitchSettingItem(
        title = stringResource(R.string.feedback_attach_log),
        description = stringResource(R.string.feedback_log_description),
        icon = R.drawable.ios_settings_diagnostics,
        checked = includeLog.value,
        onCheckedChange = { includeLog.value = it },
        enabled = !submitting.value,
    )
    VerticalSpacer()
    // Each edit saves the contact text immediately, so it can be restored later from the same key.
    SettingsTextField(
        label = stringResource(R.string.feedback_contact),
        value = contact.value,
        onValueChange = {
            contact.value = it
            prefs.edit { putString(ANDROID_FEEDBACK_CONTACT_KEY, it) }
        },
        placeholder = stringResource(R.string.feedback_contact_placeholder),
        icon = R.drawable.ios_settings_email,
        enabled = !submitting.value,
        keyboardType = KeyboardType.Email,
    )
}
