/*
 * Adds one dropdown item per model name in the view model, in list order. Choosing an item runs a
 * ResetApiKeyAction built from the view model, the current provider config, that model and the
 * menu's expanded state.
 */
package com.garretec.mobile.ui.settings

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.garretec.tv.data.scraper.ai.CustomAIProviderConfig

@Composable
fun ColumnScope.ModelDropdownItems(viewModel: CustomAiViewModel, modelSelection: CustomAIProviderConfig, expanded: MutableState<Boolean>) {
    viewModel.models.forEach { model ->
        DropdownMenuItem(
            text = { Text(model) },
            onClick = ResetApiKeyAction(viewModel, modelSelection, model, expanded)
        )
    }
}
