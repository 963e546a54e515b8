/*
 * Renders the fixed label 取消 as the content of a row-scoped button.
 */
package com.garretec.mobile.ui.files

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
private fun RowScope.CancelButtonContent3() {
    Text("取消")
}
