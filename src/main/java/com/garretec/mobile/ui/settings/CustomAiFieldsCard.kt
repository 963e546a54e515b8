/*
 * Lays out the three text fields of the custom AI provider form: base URL, API key and model. Each
 * field reads its value from the given CustomAIProviderConfig and hands edits to
 * CustomAiViewModel. The URL field saves a copy of the config with the new baseURL, while the key
 * and model fields pass their edits to AiPromptSubmitHandler and AiModelQueryChangeHandler. Every
 * field is disabled while the view model reports isBusy. The caller owns the keyVisible,
 * modelExpanded and availableModels states, so masking and the model picker keep their values
 * outside this card.
 */
package com.garretec.mobile.ui.settings

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import com.garretec.mobile.ui.settings.design.SettingsComponents
import com.garretec.mobile.ui.settings.design.SettingsDesignColors
import com.garretec.tv.data.scraper.ai.CustomAIProviderConfig
import com.garretec.mobile.R

@Composable
fun ColumnScope.CustomAiFieldsCard(
    aiSettings: CustomAIProviderConfig,
    settingsState: CustomAiViewModel,
    keyVisible: MutableState<Boolean>,
    theme: SettingsDesignColors,
    modelExpanded: MutableState<Boolean>,
    availableModels: MutableState<Boolean>
) {
    // The callback is remembered with both settingsState and aiSettings as keys, so a new lambda
    // is built whenever the config changes; a lambda kept from an older config would copy its
    // stale key and model back over newer edits.
    SettingsComponents.SettingsTextField(
        label = stringResource(R.string.custom_ai_field_url),
        value = aiSettings.baseURL,
        onValueChange = remember(settingsState, aiSettings) { { url: String -> settingsState.saveConfig(aiSettings.copy(baseURL = url)) } },
        placeholder = "https://api.example.com/v1",
        enabled = !settingsState.isBusy,
        keyboardType = KeyboardType.Uri
    )

    SettingsComponents.VerticalSpacer(16.dp, 16.dp)

    // Masking follows keyVisible: false draws the key with PasswordVisualTransformation and true
    // shows it as typed. KeyVisibilityToggle gets the same state object.
    SettingsComponents.SettingsTextField(
        label = stringResource(R.string.custom_ai_field_key),
        value = aiSettings.apiKey,
        onValueChange = remember(settingsState, aiSettings) { AiPromptSubmitHandler(settingsState, aiSettings) },
        placeholder = stringResource(R.string.custom_ai_key_placeholder),
        enabled = !settingsState.isBusy,
        keyboardType = KeyboardType.Password,
        visualTransformation = if (keyVisible.value) VisualTransformation.None else PasswordVisualTransformation(),
        trailingIcon = { KeyVisibilityToggle(keyVisible, theme) }
    )

    SettingsComponents.VerticalSpacer(16.dp, 16.dp)

    // The trailing slot holds CustomAiModelsRow, which receives the current config and the
    // caller's modelExpanded and availableModels states.
    SettingsComponents.SettingsTextField(
        label = stringResource(R.string.custom_ai_model),
        value = aiSettings.model,
        onValueChange = remember(settingsState, aiSettings) { AiModelQueryChangeHandler(settingsState, aiSettings) },
        placeholder = stringResource(R.string.custom_ai_model_placeholder),
        enabled = !settingsState.isBusy,
        trailingIcon = { Row { CustomAiModelsRow(settingsState, modelExpanded, availableModels, aiSettings) } }
    )
}
