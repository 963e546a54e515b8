/*
 * Renders the localized delete label as text inside a row, tinted with the current palette's error
 * color.
 */
package com.garretec.mobile.ui.files

import com.garretec.mobile.ui.theme.ColorsAccessor
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
fun RowScope.DeleteButtonContent() {
    val text = androidx.compose.ui.res.stringResource(app.resources.StringResources.files_delete)
    Text(
        text = text,
        color = ColorsAccessor.currentPalette.error,
    )
}
