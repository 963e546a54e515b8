/*
 * Shows a fixed text label as the content of a button row.
 */
package com.garretec.mobile.ui.files

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

@Composable
fun RowScope.TextButtonContent() {
    androidx.compose.material3.Text(text = "保留自定义范围")
}
