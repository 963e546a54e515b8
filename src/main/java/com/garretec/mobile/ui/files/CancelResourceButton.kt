/*
 * Shows the cancel label from the string resources as Text; the RowScope receiver limits it to row
 * content.
 */
package com.garretec.mobile.ui.files

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.resources.StringResources

@Composable
private fun RowScope.CancelResourceButton() {
    Text(stringResource(StringResources.lbl_cancel))
}
