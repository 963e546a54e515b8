/*
 * Renders the detail screen's similar-titles section: SimilarItems shows a header and up to four
 * MediaItemCard tiles, while SimilarPlaceholder shows a grey header bar and four skeleton cells in
 * the same grid. Both hand a cell count and a per-index cell lambda to SectionContainer, which
 * reads the layout spec from the composition local and lets AdaptiveGridContent place the cells
 * within the padded width. Each card picks its backdrop and logo according to the item variant,
 * and resolveLogo handles the URL-or-path fallback. Metadata-only items are marked by grayscale,
 * fading and a corner badge.
 */
package com.garretec.mobile.ui.detail.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.ColorMatrix
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import coil3.compose.AsyncImage
import coil3.request.ImageRequest
import coil3.request.crossfade
import com.garretec.mobile.R
import com.garretec.mobile.ui.common.UriResolver
import com.garretec.mobile.ui.layout.GarretecLayoutLocal
import com.garretec.mobile.ui.theme.ColorsAccessor
import com.garretec.tv.data.model.UnifiedMediaItem

/**
 * Stacks layers in a 16:9 rounded box: the backdrop, a darkening gradient, the logo or title, and
 * a badge for metadata-only items. Later children draw over earlier ones.
 */
@Composable
fun MediaItemCard(
    item: UnifiedMediaItem,
    onClick: () -> Unit,
    modifier: Modifier
) {
    val context = LocalContext.current
    val isMetaOnly = item is UnifiedMediaItem.MetaOnlyItem
    val id = item.id
    val backdropPath = item.backdropPath
    // Remote and metadata-only variants pass their backdrop value through unchanged, while the
    // other three turn a stored path into a Uri via UriResolver. The value is recomputed only when
    // id or backdropPath changes.
    val backdrop = remember(id, backdropPath) {
        when (item) {
            is UnifiedMediaItem.RemoteItem -> item.backdropPath
            is UnifiedMediaItem.SeriesItem -> item.backdropPath?.let { UriResolver.toUri(it) }
            is UnifiedMediaItem.LocalItem -> item.backdropPath?.let { UriResolver.toUri(it) }
            is UnifiedMediaItem.MetaOnlyItem -> item.backdropPath
            is UnifiedMediaItem.WebDavItem -> item.backdropPath?.let { UriResolver.toUri(it) }
        }
    }
    // Null here means there is no usable logo, which switches the card to the title text below.
    // Remote and metadata-only items look only at a non-blank logoUrl and ignore logoPath.
    val logo = remember(item.id, item.logoUrl, item.logoPath) {
        when (item) {
            is UnifiedMediaItem.RemoteItem -> item.logoUrl?.takeIf { it.isNotBlank() }
            is UnifiedMediaItem.LocalItem -> resolveLogo(item.logoUrl, item.logoPath)
            is UnifiedMediaItem.SeriesItem -> resolveLogo(item.logoUrl, item.logoPath)
            is UnifiedMediaItem.MetaOnlyItem -> item.logoUrl?.takeIf { it.isNotBlank() }
            is UnifiedMediaItem.WebDavItem -> resolveLogo(item.logoUrl, item.logoPath)
        }
    }
    // clip comes before clickable, so the press indication is cut to the same 12dp rounded corners
    // as the image.
    val cardModifier = modifier
        .fillMaxWidth()
        .aspectRatio(16f / 9f)
        .clip(RoundedCornerShape(12.dp))
        .clickable(onClick = onClick)
    val title = item.title
    Box(modifier = cardModifier, contentAlignment = androidx.compose.ui.Alignment.TopStart) {
        // Each colour row of the matrix gives the same weighted sum 0.2989R + 0.587G + 0.114B. A
        // pure red pixel therefore becomes a grey of about 0.30 on every channel, and the last row
        // keeps alpha unchanged.
        AsyncImage(
            model = ImageRequest.Builder(context).data(backdrop).crossfade(true).build(),
            contentDescription = title,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop,
            // Metadata-only items are shown in grayscale
            colorFilter = if (isMetaOnly) ColorFilter.colorMatrix(
                ColorMatrix(floatArrayOf(
                    0.2989f, 0.587f, 0.114f, 0f, 0f,
                    0.2989f, 0.587f, 0.114f, 0f, 0f,
                    0.2989f, 0.587f, 0.114f, 0f, 0f,
                    0f, 0f, 0f, 1f, 0f
                ))
            ) else null
        )
        // The gradient runs from transparent at the top to 60% black at the bottom and is laid
        // over the backdrop, so the lower part behind the logo or title is darkest.
        Box(
            modifier = Modifier.fillMaxSize().background(
                Brush.verticalGradient(colors = listOf(
                    Color.Transparent,
                    Color.Black.copy(alpha = 0.3f),
                    Color.Black.copy(alpha = 0.6f)
                ))
            )
        )
        // The logo is capped at 120dp wide and 60dp tall and scaled with Fit, so wide or tall
        // artwork keeps its proportions. Metadata-only items draw it at half opacity.
        if (logo != null) {
            AsyncImage(
                model = ImageRequest.Builder(context).data(logo).crossfade(true).build(),
                contentDescription = "$title Logo",
                modifier = Modifier.align(androidx.compose.ui.Alignment.Center).width(120.dp).heightIn(max = 60.dp).then(if (isMetaOnly) Modifier.alpha(0.5f) else Modifier),
                contentScale = ContentScale.Fit
            )
        } else {
            // This is the fallback when no logo resolves: the title is centred, limited to two
            // lines, and dimmed to 70% opacity for metadata-only items.
            Text(
                text = title,
                modifier = Modifier.align(androidx.compose.ui.Alignment.Center).padding(horizontal = 12.dp).then(if (isMetaOnly) Modifier.alpha(0.7f) else Modifier),
                color = ColorsAccessor.currentPalette.textPrimary,
                maxLines = 2,
                style = MaterialTheme.typography.titleSmall
            )
        }
        if (isMetaOnly) {
            // Badge in the top end corner marking metadata-only items
            Surface(
                modifier = Modifier.align(androidx.compose.ui.Alignment.TopEnd).padding(6.dp),
                shape = RoundedCornerShape(4.dp),
                color = Color.Black.copy(alpha = 0.6f),
                content = ScreenshotRecommendationHeader
            )
        }
    }
}

// Prefers a non-blank logo URL, then a non-blank local logo path
private fun resolveLogo(url: String?, path: String?): Any? {
    // The result is either the URL string or the Uri built from the path, hence Any?. For example,
    // url "" with path "logo.png" yields UriResolver.toUri("logo.png"), and null or blank values
    // for both yield null.
    return url?.takeIf { it.isNotBlank() }
        ?: path?.takeIf { it.isNotBlank() }?.let { UriResolver.toUri(it) }
}

/**
 * Places the grid in a full-width BoxWithConstraints with 16dp side padding, so the constraints
 * seen inside are the parent width minus 32dp. count and the per-cell lambda are forwarded
 * unchanged.
 */
@Composable
fun SectionContainer(
    count: Int,
    title: String,
    content: @Composable (Int, Modifier) -> Unit
) {
    val layoutSpec = GarretecLayoutLocal.localGarretecLayout.current
    BoxWithConstraints(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
    ) {
        // AdaptiveGridContent returns a value that is called at once with this
        // BoxWithConstraintsScope, which gives it maxWidth and the other constraints.
        AdaptiveGridContent(
            layoutSpec = layoutSpec,
            title = title,
            itemCount = count,
            itemContent = content
        )(this)
    }
}

@Composable
fun SimilarItems(
    items: List<UnifiedMediaItem>,
    onItemClick: (UnifiedMediaItem) -> Unit,
    modifier: Modifier = Modifier
) {
    // An empty list renders nothing at all, not even the header text.
    if (items.isEmpty()) return
    // At most four items are shown. The size of this capped list is the count given to the grid,
    // so the cell lambda's list[index] depends on the grid passing indices below list.size.
    val list = items.take(4)
    val context = LocalContext.current
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = androidx.compose.ui.Alignment.Start
    ) {
        val s = stringResource(R.string.detail_similar_recommendations)
        val a2 = ColorsAccessor.colors.textPrimary
        Text(
            text = s,
            modifier = Modifier.padding(horizontal = 16.dp),
            color = a2,
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold
        )
        Spacer(modifier = Modifier.height(DetailSpacing.ControlContent.dp))
        SectionContainer(
            count = list.size,
            title = "Similar",
            content = { index, itemModifier ->
                val item = list[index]
                MediaItemCard(
                    item = item,
                    onClick = { onItemClick(item) },
                    modifier = itemModifier
                )
            }
        )
    }
}

/**
 * Loading version of SimilarItems: an 80x24dp surfaceVariant bar takes the header's place, and
 * four ThumbnailPlaceholder cells match the four-item cap there.
 */
@Composable
fun SimilarPlaceholder(modifier: Modifier = Modifier) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = androidx.compose.ui.Alignment.Start
    ) {
        androidx.compose.foundation.layout.Box(
            modifier = Modifier
                .padding(horizontal = 16.dp, vertical = 12.dp)
                .width(80.dp)
                .height(24.dp)
                .background(
                    MaterialTheme.colorScheme.surfaceVariant,
                    RectangleShape
                )
        )
        SectionContainer(
            count = 4,
            title = "SimilarSkeleton",
            content = ThumbnailPlaceholder
        )
    }
}
