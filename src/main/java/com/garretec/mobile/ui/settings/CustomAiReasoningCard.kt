package com.garretec.mobile.ui.settings

import android.content.res.Resources
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import com.garretec.mobile.ui.settings.design.SettingsComponents
import com.garretec.mobile.ui.settings.design.LabeledSlider
import com.garretec.mobile.ui.settings.design.SettingsSection
import com.garretec.tv.data.scraper.ai.CustomAIProviderConfig
import com.garretec.mobile.R

/**
 * Section content first, then the reasoning switch, which reflects supportsReasoning and is
 * disabled while busy.
 */
@Composable
fun ColumnScope.CustomAiReasoningCard(
    aiSettings: CustomAIProviderConfig,
    settingsState: CustomAiViewModel,
    resources: Resources
) {
    SettingsSection { AiSettingsSectionContent(settingsState, resources) }
    SettingsComponents.VerticalSpacer()
    SettingsComponents.SwitchSettingItem(
        title = stringResource(R.string.custom_ai_reasoning),
        icon = R.drawable.settings_glyph_bolt,
        checked = aiSettings.supportsReasoning,
        onCheckedChange = remember(settingsState, aiSettings) { AiSettingsToggleHandler(settingsState, aiSettings) },
        enabled = !settingsState.isBusy
    )
}

/**
 * Slider row for the custom AI timeout. It reads the timeout text from the view model and writes
 * changes through SettingsSliderHandler.
 */
@Composable
fun AiSettingsSectionContent(settingsStore: CustomAiViewModel, resources: Resources) {
    // Text that isn't a number shows as the 15 s default; the value is kept between 5 and 30.
    val timeoutValue = (settingsStore.timeout.toFloatOrNull() ?: 15.0f).coerceIn(5.0f, 30.0f)
    LabeledSlider(
        label = stringResource(R.string.custom_ai_timeout_label), value = timeoutValue, range = 5.0f..30.0f,
        stepSize = 1.0f, defaultValue = 15.0f, format = remember(resources) { AiSecondsFormatter(resources) },
        onValueChangeFinished = remember(settingsStore) { SettingsSliderHandler(settingsStore) },
        iconRes = R.drawable.settings_glyph_clock, enabled = !settingsStore.isBusy,
    )
}
