/*
 * Shows a fixed literal label as Text inside row content.
 */
package com.garretec.mobile.ui.files

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
private fun RowScope.CancelTextButton() {
    Text("取消")
}
