/*
 * Draws a 330dp-wide 16:9 recommendation card: a backdrop image, a darkening vertical gradient,
 * and at the bottom center either a logo image or the item title as text. Image sources are picked
 * per item subtype inside remember blocks, so they are recomputed, and logged, only when their
 * keyed fields change. A placeholder of the same size and shape fills the slot while loading.
 */
package com.garretec.mobile.ui.home

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import coil3.compose.SubcomposeAsyncImage
import coil3.request.ImageRequest
import coil3.request.crossfade
import com.garretec.mobile.ui.common.UriResolver
import com.garretec.tv.data.model.UnifiedMediaItem
import timber.log.Timber

/**
 * 추천 카드 — 16:9 비율 백드롭 + 로고 오버레이.
 *
 * Local/Series/WebDav 항목은 `logoUrl ?: logoPath` fallback 후 `UriResolver.toUri()` 로 변환하고,
 * Remote/MetaOnly 항목은 값을 그대로 사용합니다.
 */
@Composable
fun RecommendationCard(
    item: UnifiedMediaItem,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Coil needs a Context to build the ImageRequest for both the backdrop and the logo.
    val context = LocalContext.current

    // Keyed on id and backdropPath only, so a change to another field such as the title leaves the
    // remembered value, and its log line, as they were.
    val backdropData = remember(item.id, item.backdropPath) {
        // Blank paths become null first; Remote and MetaOnly items pass the string as it is, while
        // the other three go through UriResolver.toUri. With no else branch the when must cover
        // every subtype.
        val backdropUrl = when (item) {
            is UnifiedMediaItem.RemoteItem   -> item.backdropPath?.takeIf { it.isNotBlank() }
            is UnifiedMediaItem.LocalItem    -> UriResolver.toUri(item.backdropPath?.takeIf { it.isNotBlank() })
            is UnifiedMediaItem.SeriesItem   -> UriResolver.toUri(item.backdropPath?.takeIf { it.isNotBlank() })
            is UnifiedMediaItem.WebDavItem   -> UriResolver.toUri(item.backdropPath?.takeIf { it.isNotBlank() })
            is UnifiedMediaItem.MetaOnlyItem -> item.backdropPath?.takeIf { it.isNotBlank() }
        }
        Timber.d("🎯 [RecommendationCard] backdrop for '${item.title}': $backdropUrl (type=${item::class.simpleName})")
        backdropUrl
    }

    // 로고 — RemoteItem/MetaOnlyItem 은 logoUrl 만, 나머지는 logoUrl → logoPath fallback
    val logoData = remember(item.id, item.logoUrl, item.logoPath) {
        // For example, a LocalItem with a null logoUrl and a non-blank logoPath gets logoPath from
        // pickLogo, which is then converted by UriResolver.
        val logoUrl = when (item) {
            is UnifiedMediaItem.RemoteItem ->
                item.logoUrl?.takeIf { it.isNotBlank() }
            is UnifiedMediaItem.LocalItem,
            is UnifiedMediaItem.SeriesItem,
            is UnifiedMediaItem.WebDavItem ->
                UriResolver.toUri(pickLogo(item.logoUrl, item.logoPath))
            is UnifiedMediaItem.MetaOnlyItem ->
                item.logoUrl?.takeIf { it.isNotBlank() }
        }
        Timber.d("🎯 [RecommendationCard] logo for '${item.title}': $logoUrl (type=${item::class.simpleName})")
        // A null result selects the text title below; a non-null one selects the logo image, and
        // if that load fails onError only logs, so neither logo nor title text appears.
        logoUrl
    }

    // Width then aspectRatio fixes the height at 330 × 9 / 16 = 185.625dp; children draw in order,
    // so later ones sit on top, and clickable after clip keeps the press ripple inside the rounded
    // corners.
    Box(
        modifier = modifier
            .width(330.dp)
            .aspectRatio(16f / 9f)
            .clip(RoundedCornerShape(12.dp))
            .clickable(onClick = onClick)
    ) {
        // 백드롭 이미지 (16:9 비율)
        SubcomposeAsyncImage(
            model = ImageRequest.Builder(context).data(backdropData).crossfade(true).build(),
            contentDescription = item.title,
            modifier = Modifier.fillMaxSize(),
            error = {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(MaterialTheme.colorScheme.surfaceVariant),
                    contentAlignment = Alignment.Center
                ) {
                    // Shown when the backdrop request fails, so the card still names the item.
                    Text(text = item.title)
                }
            }
        )

        // 어두운 그라디언트 오버레이 (로고 가독성 향상)
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    Brush.verticalGradient(
                        colors = listOf(
                            Color.Transparent,
                            Color.Black.copy(alpha = 0.3f),
                            Color.Black.copy(alpha = 0.6f)
                        )
                    )
                )
        )

        // 로고 또는 타이틀 (하단 중앙 배치)
        if (logoData != null) {
            // The logo is limited to 60% of the card width (198dp) and at most 111dp tall;
            // ContentScale.Fit scales it into that box without cropping.
            AsyncImage(
                model = ImageRequest.Builder(context).data(logoData).crossfade(true).build(),
                contentDescription = "${item.title} Logo",
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .fillMaxWidth(0.6f)
                    .heightIn(max = 111.dp)
                    .wrapContentHeight(),
                onError = {
                    Timber.d("🎯 [RecommendationCard] logo load failed for '${item.title}'")
                },
                contentScale = ContentScale.Fit
            )
        } else {
            // Fallback: Text Overlay (로고 없을 경우)
            Text(
                text = item.title,
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .padding(horizontal = 16.dp),
                color = Color.White,
                style = MaterialTheme.typography.titleMedium
            )
        }
    }
}

/**
 * 로딩 Placeholder — 단색 배경의 16:9 카드.
 */
@Composable
fun RecommendationCardPlaceholder(modifier: Modifier = Modifier) {
    // Matches the card's width, 16:9 ratio and 12dp corners, so swapping placeholder for card does
    // not shift the layout.
    Box(
        modifier = modifier
            .width(330.dp)
            .aspectRatio(16f / 9f)
            .clip(RoundedCornerShape(12.dp))
            .background(MaterialTheme.colorScheme.surfaceVariant)
    )
}

/**
 * logoUrl 이 비어 있으면 logoPath 로 fallback.
 */
private fun pickLogo(logoUrl: String?, logoPath: String?): String? =
    logoUrl?.takeIf { it.isNotBlank() } ?: logoPath?.takeIf { it.isNotBlank() }
