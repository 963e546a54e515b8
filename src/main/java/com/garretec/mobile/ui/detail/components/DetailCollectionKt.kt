/*
 * Renders a titled, horizontally scrolling row of poster cards for related items. DetailCollection
 * drops the item matching currentTmdbId and items with a null or blank poster path, keeps at most
 * 12, logs the counts and lays out a header above a LazyRow. RelatedItemCard draws each card as a
 * poster loaded asynchronously with a crossfade, with a one-line title below it. A tap passes the
 * filtered list and the card's position in it to onItemClick, not the original list.
 */
package com.garretec.mobile.ui.detail.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import coil3.request.ImageRequest
import coil3.request.crossfade
import com.garretec.mobile.R
import com.garretec.mobile.ui.detail.models.RichRelatedItem
import com.garretec.mobile.ui.layout.measureRow
import com.garretec.mobile.ui.layout.resolveRowSpacing
import com.garretec.mobile.ui.theme.AppTheme
import timber.log.Timber

@Composable
public fun DetailCollection(
    collectionItems: List<RichRelatedItem>,
    currentTmdbId: Int?,
    modifier: Modifier = Modifier,
    onItemClick: ((List<RichRelatedItem>, Int) -> Unit)?
) {
    // An empty input returns here before the log line runs, while a list that only becomes empty
    // after filtering is logged first and then stops at the later check.
    if (collectionItems.isEmpty()) return

    // Skip the title being shown and items without a poster, at most 12 cards
    val displayItems = collectionItems
        .filter { currentTmdbId == null || it.tmdbId != currentTmdbId }
        .filter { !it.posterPath.isNullOrBlank() }
        .take(12)

    // This runs on every recomposition, and joinToString with limit 6 shows at most six titles,
    // ending with "..." when more are left out.
    Timber.i(
        "[DetailCollection] render total=%d display=%d currentTmdbId=%s titles=%s",
        collectionItems.size,
        displayItems.size,
        currentTmdbId,
        displayItems.joinToString(limit = 6) { it.title }
    )

    // Example: for three items where one is the current title and one has no poster, one card is
    // shown. If both of the other two are also excluded, nothing renders, not even the header.
    if (displayItems.isEmpty()) return

    Column(modifier = modifier.fillMaxWidth()) {
        Text(
            text = stringResource(R.string.detail_collection),
            modifier = Modifier.padding(start = 16.dp, top = 10.dp, end = 16.dp, bottom = 10.dp),
            color = AppTheme.colors.textPrimary,
            fontSize = 18.sp,
            fontWeight = FontWeight.SemiBold
        )
        // The gap between cards comes from resolveRowSpacing applied to 10.dp rather than from a
        // fixed value.
        LazyRow(
            contentPadding = PaddingValues(horizontal = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(resolveRowSpacing(10.dp))
        ) {
            // When onItemClick is null, taps do nothing. The index refers to displayItems, so for
            // input [A (current), B, C], tapping C reports index 1.
            itemsIndexed(displayItems) { index, item ->
                RelatedItemCard(
                    item = item,
                    onClick = { onItemClick?.invoke(displayItems, index) }
                )
            }
        }
    }
}

@Composable
private fun RelatedItemCard(
    item: RichRelatedItem,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    val context = LocalContext.current
    // The card width comes from measureRow with the key "Collection" and a 105.dp base, and the
    // whole column (poster and title) is the click target.
    Column(
        modifier = modifier
            .width(measureRow("Collection", 105.dp))
            .clickable(onClick = onClick)
    ) {
        // The height follows from the width through aspectRatio(2/3), so a 105.dp-wide card gets a
        // 157.5.dp-tall poster. Crop fills that box, and the image is clipped to the theme's
        // medium shape.
        AsyncImage(
            model = ImageRequest.Builder(context)
                .data("https://img.example/t/p/w500${item.posterPath}")
                .crossfade(true)
                .build(),
            contentDescription = item.title,
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(2f / 3f)
                .clip(MaterialTheme.shapes.medium),
            contentScale = ContentScale.Crop
        )
        Spacer(Modifier.height(6.dp))
        Text(
            text = item.title,
            color = AppTheme.colors.textPrimary,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = MaterialTheme.typography.bodyMedium
        )
    }
}
