package com.garretec.mobile.ui.discover.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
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
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.discover.DiscoveryUiModel
import app.resources.StringResources
import coil3.compose.AsyncImage
import com.garretec.mobile.ui.layout.LayoutDimensions
import com.garretec.mobile.ui.layout.rememberRowLayout
import com.garretec.mobile.ui.theme.ColorsAccessor
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.text.style.TextAlign

/**
 * Single item card for discover results.
 */
@Composable
fun ItemCard(
    item: DiscoveryUiModel,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val themeColor = ColorsAccessor.currentPalette().accent
    // This 10% tint fills the poster area behind the image while it loads, and behind the initial
    // when there is no poster.
    val placeholderColor = themeColor.copy(alpha = 0.1f)

    Column(
        modifier = modifier
            .fillMaxWidth()
            .clickable(onClick = onClick),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Poster area (2:3 aspect ratio)
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(2f / 3f)
                .clip(RoundedCornerShape(8.dp))
                .background(placeholderColor),
            contentAlignment = Alignment.Center,
        ) {
            if (item.posterUrl != null) {
                AsyncImage(
                    model = item.posterUrl,
                    contentDescription = item.title,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop,
                )
            } else {
                // No poster: show the first letter of the title
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(placeholderColor),
                    contentAlignment = Alignment.Center,
                ) {
                    // An empty title gives an empty string here, leaving only the tinted box.
                    Text(
                        text = item.title.take(1),
                        color = themeColor.copy(alpha = 0.5f),
                        fontSize = 24.sp,
                    )
                }
            }

        }

        Spacer(modifier = Modifier.height(6.dp))

        // Title, centered, up to 2 lines
        Text(
            text = item.title,
            modifier = Modifier
                .fillMaxWidth(),
            color = themeColor,
            fontSize = 13.sp,
            textAlign = TextAlign.Center,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis,
        )
    }
}

/**
 * Shared search results list with a header.
 */
@Composable
fun SearchResultsList(
    items: List<DiscoveryUiModel>,
    onClick: (DiscoveryUiModel) -> Unit,
    title: String?,
    modifier: Modifier = Modifier,
) {
    val statusBarTopPadding = WindowInsets.statusBars.asPaddingValues().calculateTopPadding()

    // Deduplicate items by ID
    val uniqueItems = remember(items) {
        // Keeps the first item for each personId, in list order, and recomputes only when items
        // changes by equality.
        items.distinctBy { if (it.isPerson) "person:${it.personId}" else it.itemId }
    }

    // Determine header title - show translated "Search Results" if no title provided but items exist
    val resolvedHeaderTitle = title ?: if (items.isNotEmpty()) {
        // A non-null title always wins, even an empty one. Without a title, the header shows only
        // when items is non-empty, so an empty result has no header.
        stringResource(StringResources.discover_search_results)
    } else {
        null
    }

    // Grid cells sized from the poster min cell width
    val minCellWidth = LayoutDimensions.PadPosterMinCell
    val columns = rememberRowLayout(
        page = "PersonSearch",
        padMinCell = minCellWidth,
        horizontalPadding = 16.dp,
        columnSpacing = 16.dp,
        phoneColumns = 3
    )
    val searchBarHeight = searchBarHeight().dp

    // Grid content is rebuilt only when the items, title or click handler change
    val content = remember(uniqueItems, resolvedHeaderTitle, onClick) {
        // onClick is a key, so a caller passing a new lambda on each recomposition rebuilds the
        // grid content every time.
        GridContentBuilder(uniqueItems, resolvedHeaderTitle, onClick)
    }

    // Top padding clears the status bar plus 8dp. Bottom padding equals the search bar height so
    // the last row can scroll clear of it.
    LazyVerticalGrid(
        columns = columns,
        modifier = modifier.fillMaxSize(),
        contentPadding = PaddingValues(start = 16.dp, top = statusBarTopPadding + 8.dp, end = 16.dp, bottom = searchBarHeight),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        content = content,
    )
}

/**
 * Returns the content lambda the grid runs to declare its items. No key is given, so items are
 * tracked by position.
 */
private fun GridContentBuilder(
    uniqueItems: List<DiscoveryUiModel>,
    resolvedHeaderTitle: String?,
    onClick: (DiscoveryUiModel) -> Unit,
): LazyGridScope.() -> Unit = {
        // Actor/query header banner - spans full width
        if (resolvedHeaderTitle != null) {
            // Spanning maxLineSpan puts the header on its own row, whatever column count the
            // layout picks.
            item(span = { GridItemSpan(maxLineSpan) }) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                ) {
                    Text(
                        text = resolvedHeaderTitle,
                        modifier = Modifier.padding(bottom = 8.dp),
                        color = ColorsAccessor.currentPalette().accent,
                        fontSize = 20.sp,
                    )
                }
            }
        }

    items(
            items = uniqueItems,
            contentType = { "grid_item" }
        ) { item ->
            ItemCard(
                item = item,
                onClick = { onClick(item) },
            )
        }
}
