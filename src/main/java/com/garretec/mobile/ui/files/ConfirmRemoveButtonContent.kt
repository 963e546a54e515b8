package com.garretec.mobile.ui.files

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * 确认移出按钮的文字内容
 */
@Composable
fun RowScope.ConfirmRemoveButtonContent() {
    // The colour comes from Color.Red, not from the current palette, so a palette change does not
    // affect it.
    Text(
        text = "确认移出",
        color = androidx.compose.ui.graphics.Color.Red,
    )
}
