/*
 * Row content that draws the fixed button label as plain Text.
 */
package com.garretec.mobile.ui.files

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/** “保留”按钮的文字。 */
@Composable
public fun RowScope.KeepTextButtonContent() {
  Text(text = "保留")
}
