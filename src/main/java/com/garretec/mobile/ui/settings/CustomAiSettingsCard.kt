/*
 * Draws the top of the custom AI settings screen: a switch for the provider's enabled flag,
 * followed by a row of two hero cells for the configured model and the test result. The switch
 * saves, through CustomAiViewModel.saveConfig, a copy of the current config with only enabled
 * changed, and it is disabled while the view model is busy. Both cells are drawn by
 * CustomAiHero.heroCard. AiHeroModelContent reads the config and theme, and AiTestResultContent
 * reads the caller-owned testResult, whose value may be null.
 */
package com.garretec.mobile.ui.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.garretec.mobile.ui.settings.design.SettingsComponents
import com.garretec.mobile.ui.settings.design.SettingsDesignColors
import com.garretec.tv.data.scraper.ai.CustomAIProviderConfig
import com.garretec.mobile.R

@Composable
fun ColumnScope.CustomAiSettingsCard(
    aiSettings: CustomAIProviderConfig,
    settingsState: CustomAiViewModel,
    theme: SettingsDesignColors,
    testResult: MutableState<Boolean?>
) {
    val enabledTitle = stringResource(R.string.custom_ai_enabled)
    val fallbackHint = stringResource(R.string.custom_ai_fallback_hint)

    // Keyed on aiSettings as well as settingsState, so the copy starts from the config of the
    // current composition; a lambda kept from an earlier config would write back old URL, key or
    // model values.
    SettingsComponents.SwitchSettingItem(
        title = enabledTitle,
        checked = aiSettings.enabled,
        onCheckedChange = remember(settingsState, aiSettings) { { enabled: Boolean -> settingsState.saveConfig(aiSettings.copy(enabled = enabled)) } },
        modifier = Modifier.heightIn(min = 66.dp),
        description = fallbackHint,
        enabled = !settingsState.isBusy
    )

    SettingsComponents.VerticalSpacer(16.dp, 16.dp)

    val heroCardModifier = Modifier
        .fillMaxWidth()
        .padding(start = 16.dp, top = 12.dp, end = 16.dp)
    // The divider takes 25 dp (1 dp line plus 12 dp padding on each side), and the rest is split
    // 1.3 to 1: with 230 dp left, the model cell gets 130 dp and the test cell 100 dp.
    Row(
        modifier = heroCardModifier
    ) {
        val heroModelTitle = stringResource(R.string.custom_ai_hero_model)
        CustomAiHero.heroCard(
            title = heroModelTitle,
            modifier = Modifier.weight(1.3f)
        ) { AiHeroModelContent(aiSettings, theme) }

        // Thin vertical divider between the two hero cells
        Box(
            Modifier
                .padding(horizontal = 12.dp)
                .width(1.dp)
                .height(36.dp)
                .background(theme.line, RectangleShape)
        )

        CustomAiHero.heroCard(
            title = stringResource(R.string.custom_ai_hero_test),
            modifier = Modifier.weight(1f)
        ) { AiTestResultContent(theme, testResult) }
    }
}
