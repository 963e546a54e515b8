/*
 * Adds a model-list button with an attached dropdown to a row. The button is disabled while the
 * view model reports any busy operation, and it shows its loading state only when that operation
 * is "models". Its refresh action goes through ModelListEmptyCheck with both state holders. The
 * dropdown opens and closes with enabledState, is dismissed through ToggleStateAction, and is
 * filled by ModelDropdownItems.
 */
package com.garretec.mobile.ui.settings

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.List
import androidx.compose.material3.DropdownMenu
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import com.garretec.mobile.ui.settings.design.SettingsLoadingIconButton
import com.garretec.mobile.ui.theme.AppTheme
import com.garretec.tv.data.scraper.ai.CustomAIProviderConfig
import com.garretec.mobile.R

@Composable
fun RowScope.CustomAiModelsRow(aiSettings: CustomAiViewModel, enabledState: MutableState<Boolean>, dialogState: MutableState<Boolean>, config: CustomAIProviderConfig) {
    Box {
        val shortLabel = stringResource(R.string.custom_ai_models_short)
        val icon = Icons.AutoMirrored.Filled.List
        val enabled = !aiSettings.isBusy
        val loading = aiSettings.busyOp == "models"
        // Keyed on aiSettings, so the refresh handler is rebuilt only when the view model instance
        // changes.
        SettingsLoadingIconButton(shortLabel, onRefresh = remember(aiSettings) { ModelListEmptyCheck(aiSettings, enabledState, dialogState) }, enabled = enabled, isLoading = loading, leadingIcon = icon)
        val expanded = enabledState.value
        DropdownMenu(expanded = expanded, onDismissRequest = remember { ToggleStateAction(enabledState) }, containerColor = AppTheme.colors.surface) {
            ModelDropdownItems(aiSettings, config, enabledState)
        }
    }
}
