/*
 * Row-scoped composable that shows the fixed cancel text as a button label.
 */
package com.garretec.mobile.ui.files

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
private fun RowScope.CancelButtonLabel() {
    Text("取消")
}
