/*
 * Draws the login button label as medium-weight 16sp text; the RowScope receiver means it can only
 * be called inside row content such as a Button's.
 */
package com.garretec.mobile.ui.favorites

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

@Composable
internal fun RowScope.LoginButtonContent() {
    Text("去登录", fontSize = 16.sp, fontWeight = FontWeight.Medium)
}
