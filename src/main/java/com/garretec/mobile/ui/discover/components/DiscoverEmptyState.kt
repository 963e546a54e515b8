/*
 * Draws the full-screen message shown when a discovery search returns nothing. A single centred
 * column stacks an icon, a title and a subtitle. Icon and text take their colour from the active
 * palette, so the block follows theme changes without extra state.
 */
package com.garretec.mobile.ui.discover.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.garretec.mobile.R
import com.garretec.mobile.ui.theme.ColorsAccessor

/**
 * A search that found nothing: the empty-search icon, then the title and the subtitle, centred in
 * the secondary text colour. Icon, title and subtitle are spaced 16 and 8.
 */
@Composable
fun DiscoverEmptyState(modifier: Modifier = Modifier) {
    // The column fills its parent and keeps 32 dp from every edge, so long translated text wraps
    // inside that margin instead of touching the screen border.
    Column(
        modifier = modifier.fillMaxSize().padding(32.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The icon has no content description because the title and subtitle below already say the
        // same thing to screen readers.
        Icon(
            painterResource(R.drawable.ic_search_empty),
            contentDescription = null,
            modifier = Modifier.size(64.dp),
            tint = ColorsAccessor.colors.textSecondary,
        )
        // Sixteen dp separates the icon from the title and eight the title from the subtitle, so
        // the two lines of text read as one group.
        Spacer(Modifier.height(16.dp))
        // Title and subtitle take the same style apart from the string.
        Text(stringResource(R.string.discover_empty_title), color = ColorsAccessor.colors.textSecondary, textAlign = TextAlign.Center)
        Spacer(Modifier.height(8.dp))
        Text(stringResource(R.string.discover_empty_subtitle), color = ColorsAccessor.colors.textSecondary, textAlign = TextAlign.Center)
    }
}
