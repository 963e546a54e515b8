/*
 * Wraps the danmaku settings content in a settings section, passing the view model and the
 * caller's editing, pending URL, error and feedback states straight through.
 */
package com.garretec.mobile.ui.settings

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.garretec.mobile.ui.settings.design.SettingsComponents2

@Composable
public fun ColumnScope.DanmakuSettingsCard(
    viewModel: DanmakuSettingsViewModel,
    isEditing: MutableState<Boolean>,
    pendingUrl: MutableState<String>,
    errorState: MutableState<String?>,
    feedbackState: MutableState<FeedbackPayload?>
) {
    SettingsComponents2.SettingsSection {
        DanmakuSettingsContent(
            viewModel = viewModel,
            isEditing = isEditing,
            pendingUrl = pendingUrl,
            errorState = errorState,
            feedbackState = feedbackState
        )
    }
}
