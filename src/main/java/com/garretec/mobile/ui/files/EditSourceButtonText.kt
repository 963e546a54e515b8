/*
 * Renders the edit-source action label as full-width Text in the current palette's accent color,
 * with its wording read from a string resource so it follows the device locale.
 */
package com.garretec.mobile.ui.files

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.garretec.mobile.ui.theme.ColorsAccessor
import app.resources.StringResources

@Composable
fun RowScope.EditSourceButtonText() {
    Text(stringResource(StringResources.files_edit_source), modifier = Modifier.fillMaxWidth(), color = ColorsAccessor.currentPalette.accent)
}
