/*
 * Renders the inner content of the add-source save button from AddSourceUiState.isSaving alone:
 * while saving it shows a small spinner and the saving label; otherwise it shows only the save
 * label.
 */
package com.garretec.mobile.ui.files

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.garretec.mobile.ui.theme.ThemeColorProvider
import app.resources.StringResources

@Composable
private fun RowScope.AddSourceButtonContent(state: AddSourceUiState) {
    // The spinner and its 8dp spacer are added together, so the gap before the label exists only
    // while saving.
    if (state.isSaving) {
        CircularProgressIndicator(
            modifier = Modifier.size(20.dp),
            color = ThemeColorProvider.primary(),
            strokeWidth = 2.dp
        )
        Spacer(modifier = Modifier.width(8.dp))
    }
    Text(
        if (state.isSaving) {
            stringResource(StringResources.add_source_saving)
        } else {
            stringResource(StringResources.add_source_save)
        },
        color = ThemeColorProvider.primary()
    )
}
