package com.garretec.mobile.ui.detail.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.garretec.mobile.R
import com.garretec.mobile.domain.detail.version.VersionSwitchEntry
import com.garretec.mobile.ui.detail.models.DetailUiState

/**
 * The version sheet of the detail page: shown while [DetailUiState.versionSheetVisible], one row per
 * version (label, source and badges), the selected one checked. Choosing a row hands its key on.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun VersionPickerSheet(
    state: DetailUiState,
    onDismiss: () -> Unit,
    onSelect: (String, VersionSwitchEntry) -> Unit,
) {
    if (!state.versionSheetVisible) return
    ModalBottomSheet(onDismissRequest = onDismiss) {
        Text(
            stringResource(R.string.select_version),
            style = MaterialTheme.typography.titleMedium,
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
        )
        LazyColumn {
            items(state.versions, key = { it.versionKey }) { version ->
                Row(
                    Modifier
                        .fillMaxWidth()
                        .clickable { onSelect(version.versionKey, VersionSwitchEntry.SHEET) }
                        .padding(horizontal = 16.dp, vertical = 12.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Column(Modifier.weight(1f)) {
                        Text(version.label, style = MaterialTheme.typography.bodyLarge)
                        val details = listOfNotNull(version.sourceDisplayName, version.videoBadge, version.hdrBadge, version.audioBadge)
                        Text(details.joinToString(" · "), style = MaterialTheme.typography.bodySmall)
                    }
                    if (version.versionKey == state.selectedVersionKey) {
                        Icon(Icons.Default.Check, contentDescription = null)
                    }
                }
            }
        }
    }
}
