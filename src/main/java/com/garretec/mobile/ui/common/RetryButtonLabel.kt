/*
 * Shows the retry label as fixed text, not a string resource.
 */
package com.garretec.mobile.ui.common

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
fun RowScope.RetryButtonLabel() {
    Text("重试")
}
