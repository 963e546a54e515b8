/*
 * Small composable pieces for the list screens, each tinted with the accent color from
 * ColorsAccessor.colors. They are a centered spinner for one grid cell, the localized retry label
 * for a button row, and a list icon.
 */
package com.garretec.mobile.ui.discover.mdblist

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.resources.StringResources
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.List
import com.garretec.mobile.ui.theme.ColorsAccessor

@Composable
internal fun LazyGridItemScope.gridItemPlaceholder() {
    // Fills the cell width with 16dp padding, so the spinner sits centered inside its own grid
    // item.
    Box(
        modifier = Modifier.fillMaxWidth().padding(16.dp),
        contentAlignment = Alignment.Center
    ) {
        CircularProgressIndicator(color = ColorsAccessor.colors.accent)
    }
}

@Composable
internal fun RowScope.retryButtonContent() {
    Text(
        text = stringResource(StringResources.mdblist_retry),
        color = ColorsAccessor.colors.accent
    )
}

@Composable
internal fun iconContent() {
    // A null contentDescription marks the icon as decorative, so accessibility services skip it.
    Icon(
        imageVector = Icons.AutoMirrored.Filled.List,
        contentDescription = null,
        tint = ColorsAccessor.colors.accent
    )
}
