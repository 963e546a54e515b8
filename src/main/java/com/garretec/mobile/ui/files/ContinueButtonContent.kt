/*
 * Row-scoped button label that draws one fixed string in the current palette's accent color;
 * FolderSelectionScreen uses it for its confirm button.
 */
package com.garretec.mobile.ui.files

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.garretec.mobile.ui.theme.ColorsAccessor

@Composable
public fun RowScope.ContinueButtonContent() {
    val colorPalette = ColorsAccessor.currentPalette()
    Text(text = "\u7ee7\u7eed", color = colorPalette.accent)
}
