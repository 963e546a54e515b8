/*
 * Draws a loading cell for a lazy grid: a full-width box padded by 16dp that centers a small
 * progress spinner.
 */
package com.garretec.mobile.ui.files

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.garretec.mobile.ui.theme.ColorsAccessor

@Composable
fun LazyGridItemScope.GridItemPlaceholder() {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        contentAlignment = Alignment.Center
    ) {
        // The spinner is fixed at 24dp, and its color is the accent of the palette current at
        // composition, so it follows theme changes.
        CircularProgressIndicator(
            modifier = Modifier.size(24.dp),
            color = ColorsAccessor.currentPalette().accent
        )
    }
}
