/*
 * Row-scoped button label that shows the fixed manual-token text, colored with the textPrimary
 * color of ColorsAccessor's current palette.
 */
package com.garretec.mobile.ui.files

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.garretec.mobile.ui.theme.ColorsAccessor

@Composable
private fun RowScope.ManualTokenButtonLabel() {
    Text(
        "手动输入 Token（plex.tv 不可达时使用）",
        color = ColorsAccessor.currentPalette.textPrimary,
    )
}
