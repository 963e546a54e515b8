/*
 * Adds a 36dp icon button to a row. Its click runs TrailingIconClickAction and its content is
 * StatusLabelContent, and both share the same savingState.
 */
package com.garretec.mobile.ui.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.garretec.mobile.ui.settings.design.SettingsDesignColors

@Composable
fun RowScope.SettingsIconButtonRow(savingState: MutableState<Boolean>, palette: SettingsDesignColors) {
    // Remembered without a key, so the click action stays bound to the savingState given at first
    // composition.
    IconButton(onClick = remember { TrailingIconClickAction(savingState) }, modifier = Modifier.size(36.dp)) {
        StatusLabelContent(savingState, palette)
    }
}
