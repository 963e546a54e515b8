/*
 * Renders a plain fixed text label inside a row, with no click handling.
 */
package com.garretec.mobile.ui.files

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
fun RowScope.RemoveSourceButton() {
    Text("移出刮削")
}
