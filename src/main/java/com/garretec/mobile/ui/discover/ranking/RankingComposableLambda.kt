/*
 * Defines a reusable grid-item lambda that shows a loading spinner inside a full-width padded box,
 * tinted with the theme's content color.
 */
package com.garretec.mobile.ui.discover.ranking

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
import com.garretec.mobile.ui.allmedia.contentColor
import com.garretec.mobile.ui.theme.AppTheme

// Full-width grid item with a centered progress indicator.
internal val loadingItemContent: @Composable LazyGridItemScope.() -> Unit = {
    Box(
        modifier = Modifier.fillMaxWidth().padding(16.dp),
        contentAlignment = Alignment.Center,
    ) {
        // The 24dp indicator plus 16dp padding on each side gives the row a height of 56dp.
        CircularProgressIndicator(
            modifier = Modifier.size(24.dp),
            color = AppTheme.contentColor,
        )
    }
}
