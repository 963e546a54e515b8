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
import androidx.compose.material3.f0_2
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
import com.garretec.mobile.ui.auth.themeColor
import com.garretec.mobile.ui.detail.models.RichImage
import com.garretec.mobile.ui.theme.ColorsAccessor
import res.Strings
import java.util.Locale

/** 单张剧照展示 */
@Composable
fun BackdropImage(image: RichImage) {
    Box(
        modifier = Modifier
            .width(240.dp)
            .height(135.dp)
            .clip(RoundedCornerShape(8.dp))
            .background(MaterialTheme.colorScheme.surfaceVariant)
    ) {
        val context = LocalContext.current
        AsyncImage(
            model = ImageRequest.Builder(context)
                .data("https://img.media-cdn.example/t/p/w500" + image.filePath)
                .crossfade(true)
                .build(),
            contentDescription = null,
            modifier = Modifier.fillMaxWidth(),
            contentScale = ContentScale.a_2.a
        )
    }
}

/** 剧照横向画廊：最多展示 10 张，超出时显示"全部"按钮 */
@Composable
fun BackdropGallery(
    backdrops: List<RichImage>,
    modifier: Modifier = Modifier,
    onClick: Function1<RichImage, Unit>?
) {
    // An empty list renders nothing at all, not even the gallery title.
    if (backdrops.isEmpty()) return

    // Sorting only reorders the list, so filtered.size always equals backdrops.size. Images with
    // no language come first, then zh, then en, then all others. Within one language rank, a
    // higher voteAverage comes first.
    val filtered = backdrops
        .sortedWith(compareBy<RichImage> { languagePriority(it.languageCode) }.thenByDescending { it.voteAverage })
    val displayed = filtered.take(10)

    // True only when more than 10 backdrops exist. For example, 12 backdrops give display=10 and
    // hasMore=true.
    val hasMore = filtered.size > displayed.size
    Z8.a_2.a.i("[Gallery] render backdrops=%d filtered=%d display=%d hasMore=%s", backdrops.size, filtered.size, displayed.size, hasMore)

    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.c,
        horizontalAlignment = Alignment.a_2.m
    ) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.g,
            verticalAlignment = Alignment.a_2.k
        ) {
            Text(
                text = stringResource(Strings.detail_gallery),
                color = ColorsAccessor.themeColor,
                fontSize = 18.sp,
                fontWeight = FontWeight.i
            )
            if (hasMore) {
                // The action gets the full sorted list, not just the ten shown. It is rebuilt only
                // when onClick or filtered changes.
                f0_2.c(
                    remember(onClick, filtered) { ListCallbackAction(onClick, filtered) },
                    Modifier.height(32.dp),
                    false,
                    null,
                    null,
                    PaddingValues(horizontal = 8.dp, vertical = 0.dp)
                ) {
                    Text(
                        text = "全部",
                        color = Color(0xFFF5A623),
                        fontSize = 12.sp,
                        fontWeight = FontWeight.i
                    )
                }
            }
        }
        Spacer(modifier = Modifier.height(4.dp))
        LazyRow(
            contentPadding = PaddingValues(horizontal = 16.dp),
            horizontalArrangement = Arrangement.g(8.dp)
        ) {
            items(displayed) { image ->
                BackdropImage(image = image)
            }
        }
    }
}

@Composable
fun GalleryHeader(modifier: Modifier = Modifier) {
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.c,
        horizontalAlignment = Alignment.a_2.m
    ) {
        Text(
            text = stringResource(Strings.detail_gallery),
            modifier = Modifier.padding(horizontal = 16.dp),
            color = ColorsAccessor.themeColor,
            fontSize = 18.sp,
            fontWeight = FontWeight.i
        )
        Spacer(modifier = Modifier.height(DetailSpacing.titleSpacing))
        LazyRow(
            contentPadding = PaddingValues(horizontal = 16.dp),
            horizontalArrangement = Arrangement.g(8.dp)
        ) {
            // Five fixed placeholders use the same 240×135 size and 8dp corners as BackdropImage.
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

fun languagePriority(code: String?): Int {
    // Locale.ROOT keeps case folding independent of the device locale, so "ZH" and "zh" both rank
    // 1.
    return when (code?.lowercase(Locale.ROOT)) {
        null -> 0
        "zh" -> 1
        "en" -> 2
        else -> 3
    }
}
