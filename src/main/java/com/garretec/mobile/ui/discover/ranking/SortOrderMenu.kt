/*
 * Shows a sort icon that opens a dropdown with one entry per sort mode. The menu's open state
 * lives only in this composable, remembered across recompositions. The chosen mode is reported
 * upward through onSelect, and the caller owns which mode is current. Picking an entry always
 * closes the menu, but onSelect fires only when the mode actually changes, so re-picking the
 * active order triggers no reload.
 */
package com.garretec.mobile.ui.discover.ranking

import androidx.compose.foundation.layout.Box
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Sort
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.res.stringResource
import app.media.sort.SortMode
import com.garretec.mobile.R
import com.garretec.mobile.ui.theme.AppTheme

/** The ranking list's sort menu: the curated order, by rating or by year. */
@Composable
fun SortOrderMenu(current: SortMode, onSelect: (SortMode) -> Unit) {
    // The menu's open flag is local UI state; it resets to closed if this composable leaves
    // composition.
    var expanded by remember { mutableStateOf(false) }
    Box {
        IconButton(onClick = { expanded = true }) {
            Icon(Icons.AutoMirrored.Filled.Sort, contentDescription = stringResource(R.string.sort_dialog_title), tint = AppTheme.colors.textPrimary)
        }
        DropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }) {
            // The when below covers every SortMode, so adding a mode forces a label to be chosen
            // here before the code compiles.
            SortMode.entries.forEach { mode ->
                val label = when (mode) {
                    SortMode.original -> R.string.media_sort_curated_original
                    SortMode.rating -> R.string.media_sort_curated_rating
                    SortMode.year -> R.string.media_sort_curated_year
                }
                DropdownMenuItem(
                    text = { Text(stringResource(label)) },
                    onClick = {
                        expanded = false
                        if (mode != current) onSelect(mode)
                    },
                )
            }
        }
    }
}
