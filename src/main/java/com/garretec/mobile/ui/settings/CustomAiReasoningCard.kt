package com.garretec.mobile.ui.settings

import android.content.res.Resources
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import com.garretec.mobile.ui.settings.design.SettingsComponents
import com.garretec.mobile.ui.settings.design.SettingsComponents2
import com.garretec.tv.data.scraper.ai.CustomAIProviderConfig
import res.DrawableIds
import res.StringIds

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
    SettingsComponents2.SettingsSection { AiSettingsSectionContent(settingsState, resources) }
    SettingsComponents.VerticalSpacer()
    SettingsComponents.SwitchSettingItem(
        title = stringResource(StringIds.custom_ai_reasoning),
        glyph = DrawableIds.settings_glyph_bolt,
        checked = aiSettings.supportsReasoning,
        onCheckedChange = remember(settingsState, aiSettings) { AiSettingsToggleHandler(settingsState, aiSettings) },
        enabled = !settingsState.isBusy()
    )
}
