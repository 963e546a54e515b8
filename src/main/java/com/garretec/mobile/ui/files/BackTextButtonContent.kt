/*
 * Draws the fixed label "返回" in the palette's primary text colour, as content inside a RowScope
 * such as a button.
 */
package com.garretec.mobile.ui.files

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.garretec.mobile.ui.theme.ColorsAccessor

private class BackTextButtonContent {
    @Composable
    operator fun RowScope.invoke() {
        Text(
            text = "返回",
            color = ColorsAccessor.currentPalette.textPrimary,
        )
    }
}
