/*
 * Renders the discover screen's search results as lazy grids of poster cards. DiscoverResults
 * splits the incoming list into person and media entries. When any persons exist and a person
 * click handler is given, it hands them to SearchResultsList; otherwise it lays out the
 * deduplicated media entries itself, using GridMediaItem cells. SearchResultsList deduplicates by
 * personId and builds its grid content through GridContentBuilder, whose cells are ItemCard. Both
 * grids put an optional full-width header first, pad the top by the status bar inset plus 8dp, and
 * pad the bottom by searchBarHeight().
 */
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
import androidx.compose.runtime.getValue
import com.garretec.mobile.R
import com.garretec.mobile.ui.components.poster.PosterDisplayState
import com.garretec.mobile.ui.components.poster.rememberDisplayMode
import com.garretec.mobile.ui.theme.AppTheme

/**
 * Single item card for discover results.
 */
@Composable
fun ItemCard(
    item: DiscoveryUiModel,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Every color in the card comes from the palette accent: 10% alpha for the poster placeholder,
    // 50% for the fallback letter and full alpha for the title.
    val themeColor = ColorsAccessor.currentPalette().accent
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
            // A null posterUrl skips the image load entirely and shows the letter fallback
            // instead.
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
                    // take(1) yields the first character, e.g. "Alien" gives "A"; an empty title
                    // yields an empty string, which leaves only the tinted box.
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
    onSelected: (Int) -> Unit,
    title: String?,
    modifier: Modifier = Modifier,
) {
    // The inset is read on each composition, so the grid's top padding follows the current status
    // bar height, with 8dp added on top.
    val statusBarTopPadding = WindowInsets.statusBars.asPaddingValues().calculateTopPadding()

    // Deduplicate items by ID
    val uniqueItems = remember(items) {
        // distinctBy keeps the first entry for each personId in list order, e.g. ids 5, 7, 5
        // become 5, 7. All entries with a null personId share one key, so only the first of them
        // stays.
        items.distinctBy { it.personId }
    }

    // Determine header title - show translated "Search Results" if no title provided but items exist
    val resolvedHeaderTitle = title ?: if (items.isNotEmpty()) {
        // The emptiness check uses the raw items, before deduplication.
        stringResource(StringResources.discover_search_results)
    } else {
        null
    }

    // Grid cells sized from the poster min cell width
    val minCellWidth = LayoutDimensions.PadPosterMinCell
    // The 16dp side padding and 16dp column spacing passed here match the contentPadding and
    // horizontalArrangement below, so keep them in step when changing either.
    val columns = rememberRowLayout(
        page = "PersonSearch",
        padMinCell = minCellWidth,
        horizontalPadding = 16.dp,
        columnSpacing = 16.dp,
        phoneColumns = 3
    )
    // searchBarHeight() is converted to dp and used as bottom content padding, which leaves that
    // much space below the final row.
    val searchBarHeight = searchBarHeight().dp

    // Grid content is rebuilt only when the items, title or click handler change
    val content = remember(uniqueItems, resolvedHeaderTitle, onSelected) {
        // A caller that passes a new onSelected lambda on every recomposition changes this key
        // each time, so the block is rebuilt each time.
        GridContentBuilder(uniqueItems, resolvedHeaderTitle, onSelected)
    }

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
 * Returns the LazyGridScope block that fills the person grid: the optional header first, then one
 * ItemCard per item. The block captures its arguments, so any change needs a new block, which
 * SearchResultsList gets through remember. A card whose personId is null does nothing when
 * clicked.
 */
private fun GridContentBuilder(
    uniqueItems: List<DiscoveryUiModel>,
    resolvedHeaderTitle: String?,
    onClick: (Int) -> Unit,
): LazyGridScope.() -> Unit = {
        // Actor/query header banner - spans full width
        if (resolvedHeaderTitle != null) {
            // maxLineSpan makes the header take the whole first row, whatever the column count.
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
                onClick = { item.personId?.let(onClick) },
            )
        }
}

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
    val statusBarTop = WindowInsets.statusBars.asPaddingValues().calculateTopPadding()
    // An explicit title wins. Otherwise the search results string appears only when items holds
    // anything, counting persons and media alike; null means no header row.
    val displayTitle = title ?: if (items.isNotEmpty()) stringResource(R.string.discover_search_results) else null

    // Separate items by type
    val mediaItems = remember(items) { items.filter { !it.isPerson } }
    // The two filters partition items by isPerson, so every entry lands in exactly one list. Both
    // lists are recomputed only when items changes.
    val persons = remember(items) { items.filter { it.isPerson } }

    // Use unified SearchResultsList for person results
    if (persons.isNotEmpty() && onPersonClick != null) {
        // Persons take over the whole screen here. For example, 2 persons and 3 media with a
        // handler show only the 2 persons, while without a handler the grid below shows the 3
        // media and drops the persons.
        SearchResultsList(
            items = persons,
            onSelected = onPersonClick,
            title = displayTitle,
            modifier = modifier,
        )
    } else {
        // displayMode is read through delegated state, so a mode change recomposes the grid with
        // 2dp row spacing and hidden titles when compact.
        val displayMode by rememberDisplayMode()
        // Deduplicating by itemId is needed because the grid below keys its items by itemId, and
        // LazyVerticalGrid does not accept two items with the same key.
        val uniqueMedia = remember(mediaItems) { mediaItems.distinctBy { it.itemId } }
        // Unlike SearchResultsList, this grid uses 12dp column spacing, both in rememberRowLayout
        // and in horizontalArrangement.
        LazyVerticalGrid(
            columns = rememberRowLayout(
                "DiscoverMediaGrid",
                LayoutDimensions.PadPosterMinCell,
                16.dp,
                12.dp,
                3,
            ),
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(
                start = 16.dp,
                top = statusBarTop + 8.dp,
                end = 16.dp,
                bottom = searchBarHeight().dp,
            ),
            verticalArrangement = Arrangement.spacedBy(if (displayMode.isCompact) 2.dp else PosterDisplayState.rowSpacing),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // Header item spans full width
            if (displayTitle != null) {
                // The header is the first item, so its line is still empty and maxCurrentLineSpan
                // equals the full row width.
                item(
                    span = { GridItemSpan(maxCurrentLineSpan) },
                ) {
                    Text(
                        text = displayTitle,
                        color = AppTheme.colors.accent,
                        fontSize = 18.sp,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(bottom = 4.dp),
                    )
                }
            }

            items(
                items = uniqueMedia,
                key = { it.itemId },
            ) { item ->
                GridMediaItem(
                    item = item,
                    showTitle = !displayMode.isCompact,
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
    // Unlike ItemCard, this cell has no placeholder or fallback letter: AsyncImage gets posterUrl
    // as it is, inside the rounded 2:3 frame.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .clickable(onClick = onClick),
    ) {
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
            // In compact mode both the spacer and the title are dropped, so the cell is just the
            // poster.
            Spacer(modifier = Modifier.height(4.dp))
            Text(
                text = item.title,
                color = AppTheme.colors.textPrimary,
                fontSize = 13.sp,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier.fillMaxWidth(),
            )
        }
    }
}
