/*
 * Draws the fixed acknowledgement label "知道了" as text in the accent color read from
 * ColorsAccessor.
 */
package com.garretec.mobile.ui.detail

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.garretec.mobile.ui.theme.accentColor
import com.garretec.mobile.ui.theme.ColorsAccessor

@Composable
fun RowScope.GotItButton() {
    Text("知道了", color = ColorsAccessor.accentColor)
}
