/*
 * Draws the fixed cancel label "取消" as plain text inside a row.
 */
package com.garretec.mobile.ui.detail

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
fun RowScope.CancelButton() {
    Text("取消")
}
