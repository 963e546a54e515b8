/*
 * Renders a recommendations section: a bold heading above a horizontally scrolling row of poster
 * cards. RecommendationsRow filters and caps the input, logs the counts, and passes each remaining
 * item and its index to RelatedItemCard. A click on a card calls back into the optional onClick.
 * Card width and row spacing come from measureRow and resolveRowSpacing, so the section follows
 * whatever sizes those return.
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

/** 相关内容单卡（海报在上、标题在下）。 */
@Composable
private fun RelatedItemCard(item: RichRelatedItem, onClick: () -> Unit, modifier: Modifier = Modifier) {
    // The context is used only to build the image request.
    val context = LocalContext.current
    // The card width comes from measureRow keyed "DetailRecommendations" with base 105, and the
    // poster fills that width.
    val cardModifier = modifier
        .width(measureRow("DetailRecommendations", 105.dp))
        .clickable(onClick = onClick)
    Column(cardModifier) {
        // The poster path is appended to a fixed image base. Displayed items always have a
        // non-blank path because the row has already filtered out the rest.
        val posterRequest = ImageRequest.Builder(context)
            .data("https://img.media.example/t/p/w500" + item.posterPath)
            .crossfade(true)
            .build()
        // The 0.6666667 ratio gives a 2:3 portrait poster, so a card 105 dp wide gets a poster
        // about 157.5 dp tall. Crop fills that box without bars.
        AsyncImage(
            model = posterRequest,
            contentDescription = item.title,
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(0.6666667f)
                .clip(MaterialTheme.shapes.medium),
            contentScale = ContentScale.Crop
        )
        Spacer(Modifier.height(6.dp))
        Text(
            item.title,
            color = AppTheme.colors.textPrimary,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = MaterialTheme.typography.bodyMedium
        )
    }
}

/** 相关推荐：标题与横向海报列表。 */
@Composable
fun RecommendationsRow(
    recommendations: List<RichRelatedItem>,
    modifier: Modifier = Modifier,
    onClick: ((RichRelatedItem, Int) -> Unit)?,
) {
    // An empty input returns before the log call, so nothing is logged or drawn.
    if (recommendations.isEmpty()) return
    // 过滤无海报条目，最多展示 10 条
    val displayed = recommendations.filter { !it.posterPath.isNullOrBlank() }.take(10)
    // This count covers items dropped for a missing poster and also items past the tenth. For
    // example, 15 items with 2 lacking posters give display=10 and filteredNoPoster=5.
    val noPoster = recommendations.size - displayed.size
    Timber.i(
        "[Recommend] render total=%d display=%d filteredNoPoster=%d",
        recommendations.size,
        displayed.size,
        noPoster
    )
    // When no item has a poster, the heading is skipped too, so no empty section appears.
    if (displayed.isEmpty()) return
    Column(modifier.fillMaxWidth()) {
        Text(
            stringResource(R.string.detail_movie_recommendations),
            modifier = Modifier.padding(start = 16.dp, top = 10.dp, end = 16.dp, bottom = 10.dp),
            color = AppTheme.colors.textPrimary,
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold
        )
        LazyRow(
            contentPadding = PaddingValues(horizontal = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(resolveRowSpacing(10.dp))
        ) {
            // The index passed to onClick is the position in the filtered list, not in
            // recommendations. A null onClick leaves the cards clickable but with no effect.
            itemsIndexed(displayed) { index, item ->
                RelatedItemCard(item, onClick = { onClick?.invoke(item, index) })
            }
        }
    }
}
