package com.garretec.mobile.ui.discover.components.ranking

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import com.garretec.mobile.R
import com.garretec.mobile.ui.components.PullToRefresh
import com.garretec.mobile.ui.discover.models.RankingEndpoint
import com.garretec.mobile.ui.discover.models.RankingItem
import com.garretec.mobile.ui.discover.models.RankingSection
import com.garretec.mobile.ui.theme.ColorsAccessor

/**
 * The rankings tab: one row per ranking (title, "view all", the first posters with their rank),
 * pulled down to refresh. With no section yet it shows a spinner while loading, else the error.
 */
@Composable
fun RankingBrowseContent(
    sections: List<RankingSection>,
    isLoading: Boolean,
    isRefreshing: Boolean,
    errorMessage: String?,
    onRefresh: () -> Unit,
    onItemClick: (RankingItem) -> Unit,
    onViewAll: (RankingEndpoint) -> Unit,
    modifier: Modifier = Modifier,
    bottomPadding: Dp = 0.dp,
) {
    val colors = ColorsAccessor.colors
    if (sections.isEmpty()) {
        Box(modifier.fillMaxSize().padding(32.dp), contentAlignment = Alignment.Center) {
            if (isLoading || isRefreshing) {
                CircularProgressIndicator(color = colors.accent)
            } else {
                Text(errorMessage ?: stringResource(R.string.ranking_load_failed), color = colors.textSecondary)
            }
        }
        return
    }
    PullToRefresh(isRefreshing, onRefresh, modifier.fillMaxSize()) {
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(top = 8.dp, bottom = bottomPadding + 16.dp),
            verticalArrangement = Arrangement.spacedBy(18.dp),
        ) {
            items(sections, key = { it.id }) { section ->
                Column(Modifier.fillMaxWidth()) {
                    Row(
                        Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 6.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Text(
                            stringResource(section.endpoint.titleRes),
                            Modifier.weight(1f),
                            color = colors.textPrimary,
                            fontSize = 18.sp,
                            fontWeight = FontWeight.SemiBold,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                        )
                        Text(
                            stringResource(R.string.ranking_view_all),
                            Modifier.clip(RoundedCornerShape(12.dp)).clickable { onViewAll(section.endpoint) }.padding(horizontal = 8.dp, vertical = 4.dp),
                            color = colors.accent,
                            fontSize = 13.sp,
                        )
                    }
                    if (section.items.isEmpty()) {
                        Text(
                            stringResource(if (section.hasError) R.string.ranking_load_failed else R.string.ranking_empty),
                            Modifier.padding(horizontal = 16.dp),
                            color = colors.textSecondary,
                            fontSize = 13.sp,
                        )
                    } else {
                        LazyRow(
                            contentPadding = PaddingValues(horizontal = 16.dp),
                            horizontalArrangement = Arrangement.spacedBy(10.dp),
                        ) {
                            items(section.items, key = { it.id }) { item ->
                                Column(Modifier.width(110.dp).clickable { onItemClick(item) }) {
                                    Box(
                                        Modifier.fillMaxWidth().aspectRatio(2f / 3f).clip(RoundedCornerShape(8.dp)).background(colors.surfaceVariant),
                                    ) {
                                        AsyncImage(item.posterUrl, item.title, Modifier.fillMaxSize(), contentScale = ContentScale.Crop)
                                        Text(
                                            item.rank.toString(),
                                            Modifier.align(Alignment.TopStart).padding(start = 8.dp, top = 4.dp),
                                            color = androidx.compose.ui.graphics.Color.White,
                                            fontSize = 22.sp,
                                            fontWeight = FontWeight.Bold,
                                        )
                                    }
                                    Text(
                                        item.title,
                                        Modifier.padding(top = 4.dp),
                                        color = colors.textPrimary,
                                        fontSize = 12.sp,
                                        maxLines = 1,
                                        overflow = TextOverflow.Ellipsis,
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
