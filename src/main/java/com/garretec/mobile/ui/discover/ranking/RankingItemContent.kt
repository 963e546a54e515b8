/*
 * Builds the caption shown under a ranking item within an animated visibility scope. The title
 * comes first, cut to one line with an ellipsis, and an optional year follows in smaller
 * secondary-colored text.
 */
package com.garretec.mobile.ui.discover.ranking

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garretec.mobile.ui.allmedia.contentColor
import com.garretec.mobile.ui.discover.models.RankingItem
import com.garretec.mobile.ui.theme.AppTheme

internal fun rankingItemContent(item: RankingItem): @Composable AnimatedVisibilityScope.() -> Unit = {
    Column(modifier = Modifier.padding(top = 6.dp)) {
        Text(
            text = item.title,
            color = AppTheme.contentColor,
            fontSize = 13.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
        // When the year is null the second line is left out entirely, so captions can differ in
        // height between items.
        item.year?.let { year ->
            Text(
                text = year.toString(),
                color = AppTheme.colors.textSecondary,
                fontSize = 11.sp,
            )
        }
    }
}
