/*
 * Row content for a close button with fixed, non-resource label text.
 */
package com.garretec.mobile.ui.files

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

fun CloseButtonLabel(): @Composable RowScope.() -> Unit = {
    Text("关闭")
}
