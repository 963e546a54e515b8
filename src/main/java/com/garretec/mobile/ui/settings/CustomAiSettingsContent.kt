/*
 * Builds the custom AI settings body as a fixed stack of cards: a provider card, a connection
 * group with its fields and a URL hint, an advanced group with reasoning options, and the action
 * card. Every card gets the same config and view model. The mutable states are owned by the caller
 * and passed here, and each one is forwarded only to the cards that take it.
 */
package com.garretec.mobile.ui.settings

import android.content.res.Resources
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.garretec.mobile.ui.settings.design.SettingsCard
import com.garretec.mobile.ui.settings.design.SettingsDesignColors
import com.garretec.mobile.ui.settings.design.SettingsGroupLabel
import com.garretec.mobile.ui.settings.design.SettingsNote
import com.garretec.tv.data.scraper.ai.CustomAIProviderConfig
import com.garretec.mobile.R

@Composable
internal fun ColumnScope.CustomAiSettingsContent(
    config: CustomAIProviderConfig,
    state: CustomAiViewModel,
    colors: SettingsDesignColors,
    keyVisible: MutableState<Boolean>,
    modelExpanded: MutableState<Boolean>,
    openListAfterLoad: MutableState<Boolean>,
    testResult: MutableState<Boolean?>,
    testPending: MutableState<Boolean>,
    resources: Resources,
) {
    Spacer(modifier = Modifier.height(8.dp))

    // Only this first card is marked isFirst.
    SettingsCard(isFirst = true) {
        CustomAiSettingsCard(
            aiSettings = config,
            settingsState = state,
            theme = colors,
            testResult = testResult,
        )
    }

    // Only the connection fields receive the key, model list and list-opening states. The test
    // result goes only to the provider section.
    SettingsGroupLabel(text = stringResource(R.string.custom_ai_connection))

    SettingsCard {
        // openListAfterLoad is handed over under the parameter name availableModels.
        CustomAiFieldsCard(
            aiSettings = config,
            settingsState = state,
            keyVisible = keyVisible,
            theme = colors,
            modelExpanded = modelExpanded,
            availableModels = openListAfterLoad,
        )
    }

    SettingsNote(text = stringResource(R.string.custom_ai_url_hint))

    SettingsGroupLabel(text = stringResource(R.string.custom_ai_advanced))

    SettingsCard {
        // The reasoning card is the only one given Resources and the only one not given the
        // colors.
        CustomAiReasoningCard(
            aiSettings = config,
            settingsState = state,
            resources = resources,
        )
    }

    // A wider 26dp gap, rather than a group label, separates the action card from the advanced
    // section.
    Spacer(modifier = Modifier.height(26.dp))

    SettingsCard {
        // The actions receive testPending but not testResult, so from here the test button can
        // only mark a test as pending.
        CustomAiActions(
            state = state,
            colors = colors,
            testPending = testPending,
        )
    }
}
