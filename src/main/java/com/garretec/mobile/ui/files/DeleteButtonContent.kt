package com.garretec.mobile.ui.files

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import colors.ColorPalette

/**
 * The destructive colour sets the delete action apart from the other buttons.
 */
@Composable
fun RowScope.DeleteButtonContent() {
    val text = androidx.compose.ui.res.stringResource(resources.StringResources.files_delete)
    Text(
        text = text,
        color = ColorPalette.destructive,
    )
}
