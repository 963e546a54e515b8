/*
 * Draws a cancel label for a button row in the palette's secondary text color.
 */
package com.garretec.mobile.ui.files

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.garretec.mobile.ui.theme.ColorsAccessor

@Composable
fun RowScope.CancelButtonContent() {
    Text(text = "取消", color = ColorsAccessor.currentPalette.textSecondary)
}
