/*
 * Renders the fixed label 仍然加入 as the content of a row-scoped button.
 */
package com.garretec.mobile.ui.files

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
private fun RowScope.ConfirmAddButtonContent() {
    Text("仍然加入")
}
