/*
 * Lists every ThemeMode as a full-width tappable row in a column with bottom padding. Tapping a
 * row passes that mode to onSelect, and the row equal to selected gets an accent check mark.
 * Nothing here changes selected, so the mark moves only when the caller recomposes with a new
 * value.
 */
package com.garretec.mobile.ui.settings

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.appearance.ThemeMode
import com.garretec.mobile.ui.theme.ThemeColors

@Composable
fun ColumnScope.ModalSheetContent(
    selected: ThemeMode,
    onSelect: (ThemeMode) -> Unit,
    colors: ThemeColors
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 32.dp)
    ) {
        // Rows follow the declaration order of ThemeMode.entries. Each row's click lambda is
        // remembered per onSelect and mode, so it keeps the same handler across recompositions
        // until either of those changes.
        ThemeMode.entries.forEach { mode ->
            val onClick = remember(onSelect, mode) {
                { onSelect(mode) }
            }
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween,
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable(onClick = onClick)
                    .padding(horizontal = 24.dp, vertical = 16.dp)
            ) {
                Text(
                    text = stringResource(getThemeLabel(mode)),
                    color = colors.textPrimary,
                    style = MaterialTheme.typography.bodyLarge
                )
                // selected is a non-null ThemeMode and enum entries are distinct, so exactly one
                // row shows the check.
                if (mode == selected) {
                    Icon(
                        imageVector = Icons.Filled.Check,
                        contentDescription = null,
                        tint = colors.accent
                    )
                }
            }
        }
    }
}
