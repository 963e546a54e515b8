/*
 * A row-scoped composable whose only content is a SettingsToggle for the given checked state.
 */
package com.garretec.mobile.ui.settings.design

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

@Composable
fun RowScope.SettingsRowContent(checked: Boolean) {
    SettingsToggle(checked)
}
