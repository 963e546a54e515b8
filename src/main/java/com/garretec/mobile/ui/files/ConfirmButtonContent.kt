/*
 * Renders the localized confirm label as plain text inside a row, such as a button's content slot.
 */
package com.garretec.mobile.ui.files

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
fun RowScope.ConfirmButtonContent() {
    val text = androidx.compose.ui.res.stringResource(app.resources.StringResources.guangya_auth_hint_confirm)
    Text(text)
}
