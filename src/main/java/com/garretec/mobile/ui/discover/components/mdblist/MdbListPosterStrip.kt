/*
 * Draws a horizontal strip of six overlapping poster thumbnails from a list of image URLs. The
 * shared layout spec decides whether the strip height is capped. The measured width sets each
 * poster's size and the spacing between posters, and the two placed poster boxes load their images
 * asynchronously.
 */
package com.garretec.mobile.ui.discover.components.mdblist

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import coil3.compose.AsyncImage
import com.garretec.mobile.ui.layout.LayoutDimensions
import com.garretec.mobile.ui.layout.GarretecLayoutLocal
import timber.log.Timber

@Composable
fun MdbListPosterStrip(
    posterUrls: List<String>,
    modifier: Modifier = Modifier
) {
    val layoutSpec = GarretecLayoutLocal.localGarretecLayout.current
    val maxPreviewWidthDp = LayoutDimensions.MdbPosterStripMaxWidth
    // BoxWithConstraints exposes maxWidth, so poster size and spacing follow the space the parent
    // grants. The height cap applies only when the layout spec is enabled.
    BoxWithConstraints(
        modifier = modifier
            .heightIn(max = if (layoutSpec.enabled) maxPreviewWidthDp else Dp.Unspecified)
            .fillMaxWidth()
    ) {
        // The strip always draws six slots, however many URLs there are.
        val visibleCount = 6
        // Poster width is capped at 96dp or 32% of the strip width.
        val posterWidth = minOf(96.dp, maxWidth * 0.32f)
        // This height is only logged; the drawn height comes from the 2:3 aspect ratio in
        // StackedPoster, which gives the same value.
        val posterHeight = posterWidth * 1.5f
        // Spread posters evenly across available strip width.
        val step = maxOf((maxWidth - posterWidth) / (visibleCount - 1), 28.dp)

        // Keyed on the measured values, so the log runs again only when the width or the derived
        // sizes change.
        LaunchedEffect(maxWidth, posterWidth, step) {
            Timber.d(
                "[MdbListLayout] preview widthDp=%.1f count=%d posterDp=%.1fx%.1f stepDp=%.1f heightFromPoster=true",
                *arrayOf(maxWidth.value, visibleCount, posterWidth.value, posterHeight.value, step.value)
            )
        }

        (0 until visibleCount).forEach { i ->
            StackedPoster(
                url = posterUrls.getOrNull(i),
                offset = step * i,
                size = posterWidth,
                index = i.toFloat()
            )
        }
    }
}

/**
 * Lays out one poster box at a horizontal offset. A higher index draws on top of lower ones.
 */
@Composable
private fun StackedPoster(url: String?, offset: Dp, size: Dp, index: Float) {
    Box(
        modifier = Modifier
            .offset(x = offset)
            .width(size)
            .aspectRatio(2f / 3f)
            .zIndex(index)
            .clip(RoundedCornerShape(7.dp))
            .background(Color(0xFF242424))
    ) {
        // Null or blank URLs, including missing slots from getOrNull, leave only the dark rounded
        // placeholder.
        if (!url.isNullOrBlank()) {
            AsyncImage(
                model = url,
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop
            )
        }
    }
}
