/*
 * Draws the backdrop gallery of the detail screen. BackdropGallery orders the images and shows the
 * first ten as BackdropImage cards in a horizontal row. When there are more, a button hands the
 * whole ordered list to the caller. GalleryHeader draws the same title above five
 * SkeletonImageCard placeholders of the real card size, so it can stand in before the backdrops
 * arrive.
 */
package com.garretec.mobile.ui.detail.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import coil3.request.ImageRequest
import coil3.request.crossfade
import androidx.compose.ui.unit.Dp
import com.garretec.mobile.R
import timber.log.Timber
import com.garretec.mobile.ui.detail.models.RichImage
import com.garretec.mobile.ui.theme.ColorsAccessor
import java.util.Locale

/** 单张剧照展示 */
@Composable
fun BackdropImage(image: RichImage) {
    // Fixed 240 by 135 dp card. The surfaceVariant background shows while the image loads or if it
    // fails, and the clip also rounds the cropped image.
    Box(
        modifier = Modifier
            .width(240.dp)
            .height(135.dp)
            .clip(RoundedCornerShape(8.dp))
            .background(MaterialTheme.colorScheme.surfaceVariant)
    ) {
        val context = LocalContext.current
        // filePath is appended to a fixed base with no separator, so it must bring its own leading
        // slash. Crop fills the width and cuts any overflow, and the null contentDescription marks
        // the image as decorative.
        AsyncImage(
            model = ImageRequest.Builder(context)
                .data("https://img.media-cdn.example/t/p/w500" + image.filePath)
                .crossfade(true)
                .build(),
            contentDescription = null,
            modifier = Modifier.fillMaxWidth(),
            contentScale = ContentScale.Crop
        )
    }
}

/** 剧照横向画廊：最多展示 10 张，超出时显示"全部"按钮 */
@Composable
fun BackdropGallery(
    backdrops: List<RichImage>,
    modifier: Modifier = Modifier,
    onClick: ((List<RichImage>) -> Unit)?
) {
    // An empty list draws nothing at all, not even the title row.
    if (backdrops.isEmpty()) return

    // Every image is kept and only the order changes: languagePriority ascending, then voteAverage
    // descending. Example: null at 6.0, "EN" at 8.0 and "zh" at 5.0 sort as null, zh, EN.
    val filtered = backdrops
        .sortedWith(compareBy<RichImage> { languagePriority(it.iso6391) }.thenByDescending { it.voteAverage })
    val displayed = filtered.take(10)

    // True only with more than ten images; with exactly ten there is no button.
    val hasMore = filtered.size > displayed.size
    // Logged on every composition of the gallery.
    Timber.i("[Gallery] render backdrops=%d filtered=%d display=%d hasMore=%s", backdrops.size, filtered.size, displayed.size, hasMore)

    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = stringResource(R.string.detail_gallery),
                color = ColorsAccessor.colors.textPrimary,
                fontSize = 18.sp,
                fontWeight = FontWeight.SemiBold
            )
            if (hasMore) {
                // The lambda is rebuilt only when onClick or the list changes. It passes the full
                // ordered list, not just the ten shown. A null onClick leaves the button visible
                // but without effect.
                TextButton(
                    onClick = remember(onClick, filtered) { { onClick?.invoke(filtered) } },
                    modifier = Modifier.height(32.dp),
                    contentPadding = PaddingValues(horizontal = 8.dp, vertical = 0.dp)
                ) {
                    Text(
                        text = "全部",
                        color = Color(0xFFF5A623),
                        fontSize = 12.sp,
                        fontWeight = FontWeight.SemiBold
                    )
                }
            }
        }
        Spacer(modifier = Modifier.height(4.dp))
        LazyRow(
            contentPadding = PaddingValues(horizontal = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // Only the first ten images are composed into the row.
            items(displayed) { image ->
                BackdropImage(image = image)
            }
        }
    }
}

@Composable
fun GalleryHeader(modifier: Modifier = Modifier) {
    // Same title and row layout as BackdropGallery, with placeholders in place of images and a gap
    // taken from DetailSpacing.TitleContent.
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(R.string.detail_gallery),
            modifier = Modifier.padding(horizontal = 16.dp),
            color = ColorsAccessor.colors.textPrimary,
            fontSize = 18.sp,
            fontWeight = FontWeight.SemiBold
        )
        Spacer(modifier = Modifier.height(DetailSpacing.TitleContent.dp))
        LazyRow(
            contentPadding = PaddingValues(horizontal = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // The five placeholders match the 240 by 135 dp size and 8 dp corners of
            // BackdropImage.
            items(5) {
                SkeletonImageCard(
                    width = 240.dp,
                    height = 135.dp,
                    modifier = Modifier.width(240.dp),
                    cornerRadius = 8.dp
                )
            }
        }
    }
}

/** Placeholder card of the given size while images load. */
@Composable
fun SkeletonImageCard(width: Dp, height: Dp, modifier: Modifier = Modifier, cornerRadius: Dp = 8.dp) {
    // Uses the same surfaceVariant fill and rounded clip as BackdropImage, so a placeholder looks
    // like an empty card.
    Box(
        modifier = modifier
            .width(width)
            .height(height)
            .clip(RoundedCornerShape(cornerRadius))
            .background(MaterialTheme.colorScheme.surfaceVariant)
    )
}

/**
 * Lower values sort first: a missing code ranks 0, "zh" 1, "en" 2 and any other code 3. The code
 * is lowercased in a locale-independent way, so "ZH" also ranks 1.
 */
fun languagePriority(code: String?): Int {
    return when (code?.lowercase(Locale.ROOT)) {
        null -> 0
        "zh" -> 1
        "en" -> 2
        else -> 3
    }
}
