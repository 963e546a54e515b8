/*
 * Renders a cancel button's content as a single hard-coded text literal instead of a string
 * resource.
 */
package com.garretec.mobile.ui.files

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
private fun RowScope.CancelButtonContent() {
    Text("取消")
}
