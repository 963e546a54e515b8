package com.garretec.mobile.ui.files

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import palette.ColorPalette
import resources.LabelResources

@Composable
fun RowScope.DeleteSourceButtonText() {
    // The destructive palette colour sets deletion apart from the primary-coloured actions.
    Text(stringResource(LabelResources.files_delete_source_action), modifier = Modifier.fillMaxWidth(), color = ColorPalette.destructive)
}
