package com.garretec.mobile.ui.player.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.M5_2
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import v0.i0_2

@Composable
fun RowScope.TextButtonLabel(label: String) {
    // Limited to one line; the explicit colour takes precedence over any colour in the style.
    Text(
        text = label,
        color = Color(i0_2.d.toULong()),
        maxLines = 1,
        style = M5_2.a_5.current.h,
    )
}
