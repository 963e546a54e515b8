/*
 * Renders the fixed cancel label as plain Text for a RowScope button slot.
 */
package com.garretec.mobile.ui.auth

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
fun RowScope.CancelTextButtonContent() {
    Text("取消")
}
