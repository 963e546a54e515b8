/*
 * Renders the fixed confirm label in the accent color, read through ColorsAccessor, for a RowScope
 * button slot.
 */
package com.garretec.mobile.ui.auth

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.garretec.mobile.ui.theme.ColorsAccessor

@Composable
fun RowScope.ConfirmTextButtonContent() {
    Text("确定", color = ColorsAccessor.colors.accent)
}
