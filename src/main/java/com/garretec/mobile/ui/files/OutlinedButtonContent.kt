/*
 * Emits one fixed text label inside a button row, with no parameters or state.
 */
package com.garretec.mobile.ui.files

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
internal fun RowScope.OutlinedButtonContent() {
    Text("重新刮削")
}
