/*
 * Supplies the text of a cancel-add button row, drawn in the theme's accent colour.
 */
package com.garretec.mobile.ui.files

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.garretec.mobile.ui.theme.ThemeColorProvider

private class CancelAddButtonRowContent {
    @Composable
    fun RowScope.Content() {
        Text("\u53d6\u6d88\u52a0\u5165", color = ThemeColorProvider.colors.accent)
    }
}
