/*
 * Draws the recommendation strip with the same heading style, paddings and gaps as the
 * continue-watching row, so the two sections line up on the home tab.
 */
package com.garretec.mobile.ui.home

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.garretec.mobile.R
import com.garretec.mobile.ui.theme.ColorsAccessor
import com.garretec.tv.data.model.UnifiedMediaItem

/** The home tab's recommendations: a titled strip of wide RecommendationCards; a card opens its item. */
@Composable
fun RecommendationList(
    recommendations: List<UnifiedMediaItem>,
    onSelect: (UnifiedMediaItem) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The 18 dp bottom padding separates this section from the next one.
    Column(modifier = modifier.padding(bottom = 18.dp)) {
        Text(
            text = stringResource(R.string.home_recommendation_for_you),
            style = MaterialTheme.typography.headlineMedium,
            color = ColorsAccessor.colors.textPrimary,
            modifier = Modifier.padding(start = 16.dp, top = 10.dp, end = 16.dp, bottom = 10.dp),
        )
        // Cards start 16 dp in from the edges, matching the heading, and sit 10 dp apart.
        LazyRow(contentPadding = PaddingValues(horizontal = 16.dp), horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            // Each card's lambda captures its own item, so onSelect gets the tapped
            // recommendation; an empty list leaves just the heading.
            items(recommendations) { item -> RecommendationCard(item = item, onClick = { onSelect(item) }) }
        }
    }
}
