/*
 * Draws the in-grid error row: the error text as a full-width, tinted, rounded label that calls
 * the view model's refresh when tapped. Content is an extension on LazyGridItemScope, so it has to
 * be called inside a grid item block through with(RetryItem(...)), as RankingGridContent does.
 */
package com.garretec.mobile.ui.discover.ranking

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.garretec.mobile.ui.theme.ColorsAccessor

class RetryItem
(
    private val errorRes: Int,
    private val viewModel: RankingListViewModel
)
{
    @Composable
    fun LazyGridItemScope.Content() {
        // errorRes must be a string resource id, because stringResource throws for an id that is
        // not one.
        Text(
            text = stringResource(errorRes),
            color = ColorsAccessor.colors.textPrimary,
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(8.dp))
                .background(ColorsAccessor.colors.accent.copy(alpha = 0.13f))
                .clickable(onClick = viewModel::refresh)
                .padding(horizontal = 12.dp, vertical = 10.dp)
        )
    }
}
