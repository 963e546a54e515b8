/*
 * Draws the footer row at the bottom of the media grid: a small centred end-of-list label in the
 * current palette's primary text colour.
 */
package com.garretec.mobile.ui.allmedia

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garretec.mobile.ui.theme.ColorsAccessor
import app.resources.StringResources

@Composable
internal fun EndOfListItem() {
    // fillMaxWidth together with Center keeps the label in the middle of whatever span the grid
    // gives this item.
    Box(
        modifier = Modifier.fillMaxWidth().padding(vertical = 16.dp),
        contentAlignment = Alignment.Center
    ) {
        // The text comes from a string resource, so it follows the device locale.
        Text(
            text = stringResource(StringResources.end_of_list),
            color = ColorsAccessor.currentPalette.textPrimary,
            fontSize = 12.sp
        )
    }
}
