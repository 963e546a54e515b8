/*
 * Renders a fixed text label in the theme's accent color inside a row, with no click handling of
 * its own.
 */
package com.garretec.mobile.ui.files

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.garretec.mobile.ui.theme.accentColor
import com.garretec.mobile.ui.theme.ThemeColorProvider

@Composable
fun RowScope.AddFolderButton() {
    Text("新增刮削文件夹", color = ThemeColorProvider.accentColor)
}
