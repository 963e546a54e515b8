/*
 * Renders a plain text label inside a row, for use as button content.
 */
package com.garretec.mobile.ui.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

@Composable
fun RowScope.ButtonLabelContent(label: String) {
    androidx.compose.material3.Text(text = label)
}
