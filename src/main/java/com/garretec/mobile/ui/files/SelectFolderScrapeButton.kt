/*
 * Shows a fixed text label inside a row, with no click handler and no state.
 */
package com.garretec.mobile.ui.files

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
fun RowScope.SelectFolderScrapeButton() {
    Text(
        text = "\u9009\u62e9\u7279\u5b9a\u6587\u4ef6\u5939\u522e\u524a"
    )
}
