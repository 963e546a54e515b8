/*
 * Renders the delete-source action label as full-width Text in the current palette's error color,
 * with its wording read from a string resource.
 */
package com.garretec.mobile.ui.files

import com.garretec.mobile.ui.theme.ColorsAccessor
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.resources.StringResources

@Composable
fun RowScope.DeleteSourceButtonText() {
    Text(stringResource(StringResources.files_delete_source_action), modifier = Modifier.fillMaxWidth(), color = ColorsAccessor.currentPalette.error)
}
