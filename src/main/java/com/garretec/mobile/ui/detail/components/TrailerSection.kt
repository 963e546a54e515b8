/*
 * Builds the detail screen's trailer area: it gathers trailers from the UI state, returns early
 * with a debug log when nothing can be shown, then renders a title, an optional row of type filter
 * chips and a horizontal list of cards. The selected type, the YouTube failure count and the
 * thumbnail-off flag are remembered on the gathered list, so a new list resets all three. Every
 * card shares the two YouTube states through its onError handler.
 */
package com.garretec.mobile.ui.detail.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.resources.StringResources
import com.garretec.mobile.ui.detail.models.DetailUiState
import com.garretec.mobile.ui.theme.ColorsAccessor
import com.garretec.tv.data.model.TrailerInfo
import timber.log.Timber

/** 예고편 섹션: TrailerCard 가로 LazyRow 렌더. */
@Composable
fun trailerSection(
    uiState: DetailUiState,
    onTrailerClick: (List<TrailerInfo>, TrailerInfo) -> Unit,
    modifier: Modifier = Modifier
) {
    // Recomputed only when one of the four sources changes; the optional sources are keyed as
    // empty lists when their parent is null.
    val effectiveTrailers = remember(uiState.seasonTrailers, uiState.richMeta?.trailers.orEmpty(), uiState.trailers, uiState.simklDetail?.trailers.orEmpty()) {
        collectTrailers(uiState)
    }

    // 진단 로그용 source label.
    val source = when {
        // Season videos take priority over rich metadata; anything else, including
        // simklDetail-only data, is labeled dbJson.
        uiState.seasonTrailers.isNotEmpty() -> "seasonVideos"
        uiState.richMeta?.trailers.orEmpty().isNotEmpty() -> "richMeta"
        else -> "dbJson"
    }

    // Stops only when the season, rich-meta and simkl lists are all empty and the plain trailers
    // cannot be used, e.g. canShowTrailers=false with three trailers still returns here.
    if (uiState.seasonTrailers.isEmpty() && uiState.richMeta?.trailers.orEmpty().isEmpty() && uiState.simklDetail?.trailers.orEmpty().isEmpty()
        && (!uiState.canShowTrailers || uiState.trailers.isNullOrEmpty())) {
        Timber.d("[TrailerSection] Not rendering: canShowTrailers=%s, trailers=%s," +
            " richMeta=%d, season=%d, simkl=%d",
            uiState.canShowTrailers,
            if (uiState.trailers.isNullOrEmpty()) "null/empty" else uiState.trailers.size,
            uiState.richMeta?.trailers.orEmpty().size,
            uiState.seasonTrailers.size, uiState.simklDetail?.trailers.orEmpty().size)
        return
    }

    // Second guard: the sources passed the check above, but collectTrailers produced nothing.
    if (effectiveTrailers.isEmpty()) {
        Timber.d("[TrailerSection] Not rendering: effectiveTrailers empty source=%s", source)
        return
    }

    // YouTube 썸네일 실패 횟수.
    val youtubeFailureCount = remember(effectiveTrailers) { mutableStateOf(0) }
    // 목록에 YouTube 트레일러가 있고 캐시에 unavailable 로 기록돼 있으면 처음부터 썸네일을 끈다.
    val hasYtAtStart = remember(effectiveTrailers) {
        // The site match ignores case, so youtube and YOUTUBE count too.
        effectiveTrailers.any { it.site.equals("YouTube", ignoreCase = true) }
    }
    val youtubeThumbnailUnavailable = remember(effectiveTrailers) {
        // Starts true only when the list has a YouTube trailer and the cache reports thumbnails
        // unavailable; otherwise it starts false.
        mutableStateOf(hasYtAtStart && TrailerThumbCache.isUnavailableCached())
    }

    // 트레일러 type 목록 (중복·공백 제거).
    val artTypes = remember(effectiveTrailers) {
        // Blank types are dropped, so trailers with a blank type appear only under the all filter.
        effectiveTrailers.map { it.type }.distinct().filter { it.isNotBlank() }
    }
    // "Trailer" 가 우선 노출되도록 정렬 (전체 / Trailer / 기타 순).
    val orderedArtTypes = remember(artTypes) {
        // Example: types Teaser, Trailer, Teaser, Clip and a blank one give "", Trailer, Teaser,
        // Clip.
        buildList {
            add("")  // 전체 placeholder
            if (artTypes.contains("Trailer")) add("Trailer")
            addAll(artTypes.filter { it != "Trailer" })
        }
    }
    // 항상 ""(전체) 로 시작.
    val filterType = remember(effectiveTrailers) { mutableStateOf("") }
    // 선택된 type 이 목록에 없으면 전체로 되돌린다.
    if (filterType.value !in orderedArtTypes) {
        // Falls back to all when the stored type is absent, so the list below never filters on a
        // type that no chip offers.
        filterType.value = ""
    }
    // An empty filter means all trailers; otherwise the type must match exactly and
    // case-sensitively.
    val filteredTrailers = if (filterType.value.isEmpty()) effectiveTrailers
        else effectiveTrailers.filter { it.type == filterType.value }

    // 진단 로그.
    val byType = effectiveTrailers.groupingBy { it.type }.eachCount()
    val officialCount = effectiveTrailers.count { it.official }
    // Logged on every composition of this function, with type counts joined as type(count) pairs.
    Timber.i("[Trailer] source=%s count=%d types=%s official=%d filter=%s filtered=%d youtubeUnavailable=%s youtubeFailures=%d",
        source, effectiveTrailers.size, byType.entries.joinToString(",") { "${it.key}(${it.value})" },
        officialCount, filterType.value, filteredTrailers.size,
        youtubeThumbnailUnavailable.value, youtubeFailureCount.value)

    Column(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        // The 16dp horizontal padding lines the title up with the content padding of both rows.
        Text(
            text = stringResource(StringResources.trailers_section),
            color = ColorsAccessor.colors.textPrimary,
            fontSize = 18.sp,
            fontWeight = FontWeight.SemiBold,
            modifier = Modifier.padding(horizontal = 16.dp)
        )
        Spacer(modifier = Modifier.height(4.dp))
        // type 필터 chip 행.
        if (orderedArtTypes.size > 1) {
            // Shown only when at least one non-blank type exists, since the placeholder alone
            // gives size 1.
            LazyRow(
                contentPadding = PaddingValues(horizontal = 16.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // The placeholder chip is labeled 전체; tapping a chip stores its type as the
                // filter.
                items(orderedArtTypes) { type ->
                    androidx.compose.material3.FilterChip(
                        selected = filterType.value == type,
                        onClick = { filterType.value = type },
                        label = { Text(if (type.isEmpty()) "전체" else type) }
                    )
                }
            }
            Spacer(modifier = Modifier.height(6.dp))
        }
        LazyRow(contentPadding = PaddingValues(horizontal = 16.dp), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            // Keys combine site, video key and the name's hash, so cards keep their identity when
            // the filter changes.
            items(filteredTrailers, key = { trailer ->
                "${trailer.site}_${trailer.key}_${trailer.name.hashCode()}"
            }) { trailer ->
                TrailerCard(
                    trailer = trailer,
                    backdropUrl = uiState.backdropPath,
                    logoUrl = uiState.logoUrl,
                    onClick = { onTrailerClick(filteredTrailers, trailer) },
                    enabled = !youtubeThumbnailUnavailable.value,
                    onError = remember(youtubeThumbnailUnavailable, youtubeFailureCount) {
                        // Remembered on the two state holders; a null Throwable or a null message
                        // reaches the handler as the text "error".
                        val handler = TrailerThumbFailureHandler(youtubeThumbnailUnavailable, youtubeFailureCount)
                        ({ failed: TrailerInfo, error: Throwable? -> handler(failed, error?.message ?: "error") })
                    },
                )
            }
        }
    }
}
