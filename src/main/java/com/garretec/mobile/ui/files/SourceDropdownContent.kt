/*
 * Draws the anchor field and the menu of a source dropdown. A read-only, disabled TextField shows
 * the selected source name. While the expanded state is true, the menu lists choices through
 * DropdownMenuContent2.
 */
package com.garretec.mobile.ui.files

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.ExposedDropdownMenuBoxScope
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.garretec.mobile.ui.theme.AppTheme

@Composable
private fun ExposedDropdownMenuBoxScope.SourceDropdownContent(
    selectedSource: MutableState<String>,
    expanded: MutableState<Boolean>,
    selectedSourceId: MutableState<String>,
) {
    val colors = TextFieldDefaults.colors(
        focusedTextColor = AppTheme.colors.textPrimary,
        unfocusedTextColor = AppTheme.colors.textPrimary,
        focusedContainerColor = AppTheme.colors.surface,
        errorContainerColor = AppTheme.colors.surface,
    )
    TextField(
        value = selectedSource.value,
        onValueChange = {},
        readOnly = true,
        enabled = false,
        trailingIcon = { VisibilityToggleIcon(expanded) },
        label = ButtonContentFactory.sourceLabel(),
        modifier = Modifier.fillMaxWidth().menuAnchor(),
        colors = colors,
    )
    // remember keeps one dismiss action across recompositions, bound to the same expanded state.
    val onDismiss = remember { DismissOrNavigateAction(0, expanded) }
    ExposedDropdownMenu(expanded = expanded.value, onDismissRequest = onDismiss) {
        DropdownMenuContent2(selectedSource, selectedSourceId, expanded)
    }
}
