/*
 * Holds composable lambdas that are passed in as slot content. adaptiveCardRow asks AdaptiveGrid
 * for a column count based on the layout info and maxWidth. It then splits the width, minus 16.dp
 * edge padding and the gaps between columns, evenly into cards, and makes each card 1.5 times as
 * tall as it is wide. For example, 360.dp with 3 columns gives cards about 98.7.dp wide and 148.dp
 * tall. The row content is remembered on those two sizes.
 */
package com.garretec.mobile.ui.detail.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.garretec.mobile.ui.layout.AdaptiveGrid
import com.garretec.mobile.ui.layout.LocalLayoutInfo
import com.garretec.mobile.ui.theme.AppTheme
import palette.buttonContent

/** Card row whose card size follows the column count for the available width. */
internal val adaptiveCardRow: @Composable BoxWithConstraintsScope.() -> Unit = {
    val gapDp = 16.dp
    val n = AdaptiveGrid.columnCount(LocalLayoutInfo.current, maxWidth, gapDp, gapDp)
    val cardWidth = (maxWidth - 2 * gapDp - (n - 1) * gapDp) / n
    val cardHeight = 1.5f * cardWidth
    LazyRow(
        modifier = Modifier.fillMaxWidth(),
        contentPadding = PaddingValues(horizontal = gapDp),
        horizontalArrangement = Arrangement.spacedBy(gapDp),
        content = remember(cardWidth, cardHeight) { CardRowItems(cardWidth, cardHeight) }
    )
}

/**
 * Button row content with a hard-coded label (not a string resource), 4.dp padding and the theme's
 * button content color.
 */
internal val plexLoginButtonContent: @Composable RowScope.() -> Unit = {
    Text(
        "开始 Plex 登录",
        Modifier.padding(4.dp),
        color = AppTheme.buttonContent
    )
}
