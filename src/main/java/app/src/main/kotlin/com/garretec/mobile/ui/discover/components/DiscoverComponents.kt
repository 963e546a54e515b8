package com.garretec.mobile.ui.discover.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import com.garretec.mobile.R
import com.garretec.mobile.ui.allmedia.themeColor
import com.garretec.mobile.ui.auth.textColor
import com.garretec.mobile.ui.components.poster.rememberDisplayMode
import com.garretec.mobile.ui.layout.LayoutDimensions
import com.garretec.mobile.ui.layout.rememberResponsiveGridCells
import com.garretec.mobile.ui.theme.AppTheme
import app.discover.DiscoveryUiModel

/**
 * Display discover page search results
 *
 * Features:
 * - Uses LazyVerticalGrid for the media results grid
 * - Person results go to SearchResultsList when a person click handler is given
 */
@Composable
fun DiscoverResults(
    items: List<DiscoveryUiModel>,
    onItemClick: (DiscoveryUiModel) -> Unit,
    title: String? = null,
    modifier: Modifier = Modifier,
    onPersonClick: ((Int) -> Unit)? = null,
) {
    // The grid fills the screen, so the status bar height is added to the top content padding.
    // This keeps the first row from sitting under the status bar.
    val statusBarTop = WindowInsets.statusBars.asPaddingValues().calculateTopPadding()
    // An explicit title is shown even for an empty list. Without one, the default heading appears
    // only when there are results, and null means no header item is emitted.
    val displayTitle = title ?: if (items.isNotEmpty()) stringResource(R.string.discover_search_results) else null

    // Separate items by type
    val mediaItems = remember(items) { items.filter { !it.isPerson } }
    val persons = remember(items) { items.filter { it.isPerson } }

    // Use unified SearchResultsList for person results
    if (persons.isNotEmpty() && onPersonClick != null) {
        // Any person result with a handler replaces the whole view. Media items in the same list
        // are then not shown, even though they were filtered into mediaItems.
        SearchResultsList(
            items = persons,
            onSelected = onPersonClick,
            title = displayTitle,
            modifier = modifier,
        )
    } else {
        // Both the row spacing and the title visibility follow this display mode.
        val displayMode by rememberDisplayMode()
        // Lazy grid keys must be unique, so a repeated id would break the grid. distinctBy keeps
        // the first item for each id and drops later ones.
        val uniqueMedia = remember(mediaItems) { mediaItems.distinctBy { it.id } }
        LazyVerticalGrid(
            columns = rememberResponsiveGridCells(
                "DiscoverMediaGrid",
                LayoutDimensions.getPadPosterMinCell(),
                16.dp,
                12.dp,
                3,
            ),
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(
                start = 16.dp,
                top = statusBarTop + 8.dp,
                end = 16.dp,
                bottom = bottomContentPadding(),
            ),
            verticalArrangement = Arrangement.spacedBy(displayMode.getSpacing()),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // Header item spans full width
            if (displayTitle != null) {
                // maxCurrentLineSpan makes the header take the whole row whatever the column
                // count, so posters start on the next line.
                item(
                    span = { GridItemSpan(maxCurrentLineSpan) },
                ) {
                    Text(
                        text = displayTitle,
                        color = AppTheme.themeColor(),
                        fontSize = 18.sp,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(bottom = 4.dp),
                    )
                }
            }

            items(
                items = uniqueMedia,
                key = { it.id },
            ) { item ->
                GridMediaItem(
                    item = item,
                    showTitle = displayMode.showTitle(),
                    onClick = { onItemClick(item) },
                )
            }
        }
    }
}

/**
 * Poster card for a media search result
 *
 * Shows the title below the poster when showTitle is set.
 */
@Composable
private fun GridMediaItem(
    item: DiscoveryUiModel,
    showTitle: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .clickable(onClick = onClick),
    ) {
        // The width is fixed by the cell and the height follows at 2:3, so a 120dp cell gives a
        // 180dp poster. Crop fills that box without letterboxing.
        AsyncImage(
            model = item.posterUrl,
            contentDescription = item.title,
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(2f / 3f)
                .clip(RoundedCornerShape(8.dp)),
            contentScale = ContentScale.Crop,
        )

        // Title below the poster
        if (showTitle) {
            Spacer(modifier = Modifier.height(4.dp))
            // A single ellipsized line keeps every card the same height, so grid rows stay
            // aligned.
            Text(
                text = item.title,
                color = AppTheme.textColor(),
                fontSize = 13.sp,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier.fillMaxWidth(),
            )
        }
    }
}
