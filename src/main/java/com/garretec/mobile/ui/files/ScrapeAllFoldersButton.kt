/*
 * Shows a fixed text label inside a row, with no click handler and no state.
 */
package com.garretec.mobile.ui.files

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
fun RowScope.ScrapeAllFoldersButton() {
    Text(
        text = "\u522e\u524a\u6240\u6709\u6587\u4ef6\u5939"
    )
}
