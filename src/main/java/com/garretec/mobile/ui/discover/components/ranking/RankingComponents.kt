/*
 * Renders the Discover ranking screens in Compose: a pull-to-refresh vertical list of horizontally
 * scrolling ranking rows, and a grid of search results. RankingList takes the sections from
 * DiscoverUiState, drops the empty ones, and hands each to RankingSectionItem, which draws a
 * header with a view-all action and then a row of cards. The trending-all-day endpoint gets wide
 * backdrop cards and every other endpoint gets poster cards. RankingContent chooses between a
 * spinner, a message and a grid in which warnings span a full line above the result cards. No
 * state is kept here beyond a remembered filter: data arrives as parameters and clicks leave
 * through the callbacks.
 */
package com.garretec.mobile.ui.discover.components.ranking

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import com.garretec.mobile.R
import com.garretec.mobile.ui.components.PullToRefresh
import com.garretec.mobile.ui.components.poster.PosterDisplayState
import com.garretec.mobile.ui.components.poster.rememberDisplayMode
import com.garretec.mobile.ui.discover.ranking.RankingItemCard as RankingPosterCard
import com.garretec.mobile.ui.discover.DiscoverUiState
import com.garretec.mobile.ui.discover.components.searchBarHeight
import com.garretec.mobile.ui.discover.models.RankingEndpoint
import com.garretec.mobile.ui.discover.models.RankingItem
import com.garretec.mobile.ui.discover.models.RankingSection
import com.garretec.mobile.ui.layout.LayoutDimensions
import com.garretec.mobile.ui.layout.measureRow as adaptiveItemWidth
import com.garretec.mobile.ui.layout.rememberRowLayout
import com.garretec.mobile.ui.theme.StitchColors
import androidx.compose.foundation.lazy.grid.items as gridItems

/**
 * Entry point for the ranking tab. Item taps are forwarded unchanged, and a section's "view all"
 * tap is turned into onViewAllClick with that section's endpoint.
 */
@Composable
fun RankingList(
    uiState: DiscoverUiState,
    onRefresh: () -> Unit,
    onItemClick: (RankingItem) -> Unit,
    onViewAllClick: (RankingEndpoint) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Used as content padding rather than outer padding, so the first row starts below the status
    // bar while scrolled rows can still pass behind it.
    val topPadding = WindowInsets.statusBars.asPaddingValues().calculateTopPadding()
    LaunchedEffect(Unit) {
    }
    // Recomputed only when the section list changes. Sections with no items are hidden, including
    // sections that failed to load.
    val sections = remember(uiState.rankingSections) {
        uiState.rankingSections.filter { it.items.isNotEmpty() }
    }

    // Checks errors on the unfiltered list but requires at least one visible section. For example,
    // if one failed empty section sits among two filled ones, the banner appears above the two
    // rows. If every section is failed and empty, the list stays blank and no banner is shown.
    val hasPartialFailure = uiState.rankingSections.any { it.hasError } && sections.isNotEmpty()

    // The spinner follows isRankingRefreshing from the state, and a pull only calls onRefresh, so
    // the caller must clear the flag.
    PullToRefresh(
        refreshing = uiState.isRankingRefreshing,
        onRefresh = onRefresh,
        modifier = modifier.fillMaxSize(),
    ) {
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(top = topPadding),
        ) {
            if (hasPartialFailure) {
                // Added as the first lazy item, so it scrolls away together with the rows.
                item { PartialFailure() }
            }
            items(sections) { section ->
                RankingSectionItem(
                    section = section,
                    onItemClick = onItemClick,
                    onMoreClick = { onViewAllClick(section.endpoint) },
                )
            }
        }
    }
}

/**
 * Shows a centered spinner with loading text across the whole area. RankingContent uses it only
 * while a search runs and has no results yet.
 */
@Composable
private fun LoadingIndicator(modifier: Modifier = Modifier) {
    Box(modifier = modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            CircularProgressIndicator(color = StitchColors.themeColor())
            Spacer(Modifier.height(12.dp))
            Text(stringResource(R.string.discover_loading_content), color = StitchColors.currentPalette().onSurface)
        }
    }
}

/**
 * Reuses the SectionTitle banner, with 16dp side padding to line it up with the section headers
 * and rows.
 */
@Composable
private fun PartialFailure() {
    SectionTitle(
        stringResource(R.string.ranking_partial_failure),
        modifier = Modifier.padding(horizontal = 16.dp),
    )
}

/**
 * Draws one section: a header row whose title column takes the remaining width, a tappable "view
 * all" chip at the end, a 10dp gap, and then a horizontal row of cards.
 */
@Composable
private fun RankingSectionItem(
    section: RankingSection,
    onItemClick: (RankingItem) -> Unit,
    onMoreClick: () -> Unit,
) {
    Column(modifier = Modifier.fillMaxWidth()) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    stringResource(section.endpoint.titleRes),
                    color = StitchColors.themeColor(),
                    fontSize = 20.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = MaterialTheme.typography.titleMedium,
                )
                // The subtitle line is optional. When the endpoint has no subtitle resource, the
                // header is only the title.
                if (section.endpoint.subtitleRes != null) {
                    Text(
                        stringResource(section.endpoint.subtitleRes),
                        color = StitchColors.currentPalette().onSurfaceVariant,
                        fontSize = 12.sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )
                }
            }
            // The clip comes before clickable so the ripple is rounded. The padding comes after
            // it, so the padded area is part of the touch target.
            Row(
                modifier = Modifier
                    .clip(RoundedCornerShape(16.dp))
                    .clickable(onClick = onMoreClick)
                    .padding(start = 10.dp, top = 6.dp, end = 4.dp, bottom = 6.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(stringResource(R.string.ranking_view_all), color = StitchColors.currentPalette().onSurfaceVariant, fontSize = 12.sp)
                Icon(
                    Icons.AutoMirrored.Filled.KeyboardArrowRight,
                    contentDescription = null,
                    modifier = Modifier.size(18.dp),
                    tint = StitchColors.currentPalette().onSurfaceVariant,
                )
            }
        }
        Spacer(Modifier.height(10.dp))
        // The 16dp content padding matches the header's side padding, so the first card lines up
        // with the title but can still scroll to the edge.
        LazyRow(
            contentPadding = PaddingValues(horizontal = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // Keys join endpoint id and item id and must be unique within the row, so two items
            // with the same id in one section would break the lazy row. Only TRENDING_ALL_DAY uses
            // the wide featured card. The local RankingItemCard is called here, not the imported
            // RankingPosterCard.
            items(
                section.items,
                key = { item -> "${section.endpoint.id}-${item.id}" },
            ) { item ->
                if (section.endpoint == RankingEndpoint.TRENDING_ALL_DAY) {
                    FeaturedRankingItem(item = item, onClick = { onItemClick(item) })
                } else {
                    RankingItemCard(item = item, onClick = { onItemClick(item) })
                }
            }
        }
    }
}

/**
 * A 220dp-wide card at 16:9, which makes it about 124dp tall. Children of the Box are stacked in
 * order: image, gradient, rank badge, then logo or title on top.
 */
@Composable
private fun FeaturedRankingItem(item: RankingItem, onClick: () -> Unit) {
    Box(
        modifier = Modifier
            .width(220.dp)
            .aspectRatio(16f / 9f)
            .clip(RoundedCornerShape(8.dp))
            .background(Color(0xFF1F1F1F))
            .clickable(onClick = onClick),
    ) {
        // Uses the poster when there is no backdrop URL, cropped to fill the wide frame.
        AsyncImage(
            model = item.backdropUrl ?: item.posterUrl,
            contentDescription = item.title,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop,
        )
        // Darkens the lower part of the backdrop so the overlay stays readable
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Brush.verticalGradient(listOf(Color.Transparent, Color(0xCC000000)))),
        )
        // Placed after the gradient so the number is drawn above the darkening, not under it.
        RankBadge(rank = item.rank, modifier = Modifier.align(Alignment.TopStart))
        // A non-blank logo is shown centered in a 150×80dp box, scaled to fit. If the logo is
        // missing or blank, the plain title is shown at the bottom-left in white.
        if (!item.logoUrl.isNullOrBlank()) {
            AsyncImage(
                model = item.logoUrl,
                contentDescription = item.title,
                modifier = Modifier
                    .align(Alignment.Center)
                    .width(150.dp)
                    .height(80.dp),
                contentScale = ContentScale.Fit,
            )
        } else {
            Text(
                item.title,
                modifier = Modifier.align(Alignment.BottomStart).padding(10.dp),
                color = Color.White,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
        }
    }
}

/**
 * Poster card for non-featured rows. The whole column, including the poster, title and year, is
 * one click target. Rank and title can be hidden through the flags, which default to shown.
 */
@Composable
private fun RankingItemCard(
    item: RankingItem,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    showRank: Boolean = true,
    showTitle: Boolean = true,
) {
    // The width comes from adaptiveItemWidth with key "DiscoverRanking" and 108dp as its argument,
    // and the poster height follows from that width.
    Column(modifier = modifier
        .width(adaptiveItemWidth("DiscoverRanking", 108.dp))
        .clickable(onClick = onClick)) {
        // Holds a 2:3 ratio, so a 108dp-wide card gets a 162dp-tall poster.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(2f / 3f)
                .clip(RoundedCornerShape(8.dp))
                .background(Color(0xFF1F1F1F)),
        ) {
            AsyncImage(
                model = item.posterUrl,
                contentDescription = item.title,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop,
            )
            // Even when showRank is true, RankBadge draws nothing for ranks outside 1 to 10.
            if (showRank) {
                RankBadge(rank = item.rank, modifier = Modifier.align(Alignment.TopStart))
            }
        }
        if (showTitle) {
            Spacer(Modifier.height(6.dp))
            Text(
                item.title,
                color = StitchColors.themeColor(),
                fontSize = 13.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
            // The year line is left out when year is null, which makes such cards one line
            // shorter.
            if (item.year != null) {
                Text(item.year.toString(), color = StitchColors.currentPalette().onSurfaceVariant, fontSize = 11.sp)
            }
        }
    }
}

/**
 * Draws the rank as a large white number with a blurred glow shadow at zero offset, so the glow
 * surrounds the digits evenly. The caller's modifier sets its alignment.
 */
@Composable
private fun RankBadge(
    rank: Int,
    modifier: Modifier,
) {
    // Ranks 0, negative or above 10 produce nothing. The two-digit 10 uses 22sp instead of 28sp.
    if (rank in 1..10) {
        Text(
            text = rank.toString(),
            modifier = modifier.padding(start = 10.dp, top = 7.dp),
            color = Color.White,
            fontSize = if (rank == 10) 22.sp else 28.sp,
            fontWeight = FontWeight.Black,
            maxLines = 1,
            style = TextStyle(
                shadow = Shadow(
                    color = Color(0xFF00D5FF),
                    offset = Offset(0f, 0f),
                    blurRadius = 12f,
                ),
            ),
        )
    }
}

/**
 * Full-size centered info icon with a message, with 32dp padding. RankingContent uses it for both
 * the error and the empty-result cases.
 */
@Composable
private fun SectionMessage(message: String, modifier: Modifier = Modifier) {
    Box(modifier = modifier.fillMaxSize().padding(32.dp), contentAlignment = Alignment.Center) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Icon(
                Icons.Outlined.Info,
                contentDescription = null,
                modifier = Modifier.size(36.dp),
                tint = StitchColors.currentPalette().onSurface,
            )
            Spacer(Modifier.height(10.dp))
            Text(message, color = StitchColors.currentPalette().onSurface)
        }
    }
}

/**
 * Compact rounded banner with an info icon and 12sp text. It is used for the partial-failure
 * notice in the list and for each warning in the search grid.
 */
@Composable
private fun SectionTitle(title: String, modifier: Modifier = Modifier) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(8.dp))
            .background(Color(0x22FFFFFF))
            .padding(horizontal = 12.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            Icons.Outlined.Info,
            contentDescription = null,
            modifier = Modifier.size(18.dp),
            tint = StitchColors.currentPalette().onSurface,
        )
        Spacer(Modifier.width(8.dp))
        Text(title, color = StitchColors.currentPalette().onSurface, fontSize = 12.sp)
    }
}

/**
 * 검색 결과 랭킹 목록을 그리드로 렌더링한다.
 *
 * - 로딩 중이고 결과가 비어 있으면 [LoadingIndicator]를 표시한다.
 * - 오류가 발생했고 결과가 비어 있으면 [SectionMessage]로 오류를 표시한다.
 * - 결과가 비어 있으면 빈 상태 메시지를 표시한다.
 * - 그 외에는 [LazyVerticalGrid]로 그리드를 그린다.
 */
@Composable
fun RankingContent(
    searchItems: List<com.garretec.mobile.ui.discover.models.RankingItem>,
    warnings: List<String>,
    isSearching: Boolean,
    errorMessage: String?,
    onItemClick: (com.garretec.mobile.ui.discover.models.RankingItem) -> Unit,
    modifier: Modifier = Modifier,
) {
    // As in RankingList, the status-bar inset goes into content padding. The grid adds 8dp more at
    // the top.
    val topPadding = WindowInsets.statusBars.asPaddingValues().calculateTopPadding()
    val displayMode = rememberDisplayMode()

    // Branch order matters: a running search with no items shows the spinner even if an error is
    // set. Once any item exists, the grid is shown, and isSearching and errorMessage are ignored.
    when {
        isSearching && searchItems.isEmpty() -> LoadingIndicator(modifier)
        errorMessage != null && searchItems.isEmpty() -> SectionMessage(errorMessage, modifier)
        searchItems.isEmpty() -> SectionMessage(stringResource(R.string.ranking_search_empty), modifier)
        else -> {
            val minCellWidth = LayoutDimensions.PadPosterMinCell
            val gridSpacing = 12.dp
            val horizontalPadding = 16.dp
            // The column layout comes from rememberRowLayout, keyed "RankingContent", with the
            // minimum cell width, side padding, spacing and 3 as inputs. The same padding and
            // spacing values are passed to the grid below.
            val columns = rememberRowLayout("RankingContent", minCellWidth, horizontalPadding, gridSpacing, 3)
            LazyVerticalGrid(
                columns = columns,
                modifier = modifier.fillMaxSize(),
                contentPadding = PaddingValues(
                    start = horizontalPadding,
                    top = topPadding + 8.dp,
                    end = horizontalPadding,
                    bottom = searchBarHeight().dp,
                ),
                verticalArrangement = Arrangement.spacedBy(if (displayMode.value.isCompact) 2.dp else PosterDisplayState.rowSpacing),
                horizontalArrangement = Arrangement.spacedBy(gridSpacing),
            ) {
                // Each warning spans every column via maxLineSpan, so warnings stack as full-width
                // banners above the results.
                gridItems(warnings, span = { GridItemSpan(maxLineSpan) }) { warning ->
                    SectionTitle(warning)
                }
                // RankingPosterCard is the imported card from the ranking package, renamed on
                // import so it does not clash with this file's private RankingItemCard.
                gridItems(searchItems) { item ->
                    RankingPosterCard(
                        item = item,
                        isGrid = !displayMode.value.isCompact,
                        onClick = { onItemClick(item) },
                    )
                }
            }
        }
    }
}
