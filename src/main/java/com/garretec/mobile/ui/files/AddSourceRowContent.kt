/*
 * Renders the label row of the save button for adding an Emby source. It reads isSaving from the
 * shared UI state, so the row shows a small spinner and a saving label while a save runs and the
 * plain save label otherwise.
 */
package com.garretec.mobile.ui.files

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.garretec.mobile.R
import com.garretec.mobile.ui.theme.ThemeColorProvider

private class AddSourceRowContent(
    private val uiState: MutableState<AddEmbySourceUiState>
) {
    @Composable
    fun RowScope.Content() {
        // Reading uiState.value inside the composable makes the row recompose whenever isSaving
        // flips.
        if (uiState.value.isSaving) {
            CircularProgressIndicator(
                modifier = Modifier.size(20.dp),
                color = ThemeColorProvider.buttonContentColor,
                strokeWidth = 2.dp
            )
            // The 8dp gap exists only next to the spinner, so the idle label sits flush.
            Spacer(Modifier.width(8.dp))
        }
        Text(
            if (uiState.value.isSaving) stringResource(R.string.add_source_saving) else stringResource(R.string.add_source_save),
            color = ThemeColorProvider.buttonContentColor
        )
    }
}
