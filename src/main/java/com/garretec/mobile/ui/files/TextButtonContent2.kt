package com.garretec.mobile.ui.files

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
public fun RowScope.TextButtonContent2() {
  // Fixed label text, drawn in the colour Color.Red.
  Text(
    text = "确认取消",
    color = androidx.compose.ui.graphics.Color.Red,
  )
}
