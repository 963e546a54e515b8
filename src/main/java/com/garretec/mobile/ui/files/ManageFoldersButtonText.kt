/*
 * Renders a fixed folder-management label as full-width accent-colored Text; the wording is a
 * literal rather than a string resource, so it is not localized.
 */
package com.garretec.mobile.ui.files

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.garretec.mobile.ui.theme.ColorsAccessor

@Composable
fun RowScope.ManageFoldersButtonText() {
    Text("刮削文件夹管理", modifier = Modifier.fillMaxWidth(), color = ColorsAccessor.currentPalette.accent)
}
