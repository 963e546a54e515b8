/*
 * Defines a private composable row-content lambda that shows one text label, colored with the
 * current palette's accent and filling the full row width.
 */
package com.garretec.mobile.ui.files

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.garretec.mobile.ui.theme.ColorsAccessor

private val AddFolderButtonContent: @Composable RowScope.() -> Unit = {
    androidx.compose.material3.Text(
        text = "新增刮削文件夹",
        color = ColorsAccessor.currentPalette.accent,
        modifier = Modifier.fillMaxWidth(1f)
    )
}
