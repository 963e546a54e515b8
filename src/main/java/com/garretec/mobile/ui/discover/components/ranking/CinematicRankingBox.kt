/*
 * Picks the rankings box content from the UI state and the section list. It shows a loading
 * indicator only while refreshing with no sections, otherwise the error message, otherwise an
 * empty message, and otherwise a LazyColumn filled by RankingLazyColumn. Once any section exists
 * it is listed, even during a refresh or with an error set.
 */
package com.garretec.mobile.ui.discover.components.ranking

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.garretec.mobile.R
import com.garretec.mobile.ui.discover.DiscoverUiState
import com.garretec.mobile.ui.discover.components.searchBarHeight
import com.garretec.mobile.ui.discover.models.RankingEndpoint
import com.garretec.mobile.ui.discover.models.RankingItem
import com.garretec.mobile.ui.discover.models.RankingSection

// Content of the rankings refresh box: a loading indicator, an error or empty
// message, or the column of ranking sections.
internal class CinematicRankingBox(
    private val discoverState: DiscoverUiState,
    private val sections: List<RankingSection>,
    private val topPadding: Dp,
    private val showPartialFailure: Boolean,
    private val onItemClick: Function1<RankingItem, Unit>,
    private val onViewAllClick: Function1<RankingEndpoint, Unit>,
) {
    @Composable
    operator fun invoke(boxScope: BoxScope) {
        val isRankingRefreshing = discoverState.isRankingRefreshing
        // A refresh with sections already loaded keeps showing those sections.
        if (isRankingRefreshing && sections.isEmpty()) {
            RankingComponents.LoadingIndicator()
            return
        }

        // When sections are present, the error message is not shown here.
        if (sections.isEmpty() && discoverState.errorMessage != null) {
            RankingComponents.SectionMessage(discoverState.errorMessage)
            return
        }

        if (sections.isEmpty()) {
            RankingComponents.SectionMessage(stringResource(R.string.ranking_empty))
            return
        }

        // Keyed on all four inputs, so the content object is rebuilt only when one of them
        // changes.
        val listContent = remember(showPartialFailure, sections, onItemClick, onViewAllClick) {
            RankingLazyColumn(showPartialFailure, sections, onItemClick, onViewAllClick)
        }
        // Top padding is the caller's offset plus 12dp, so 56dp gives 68dp; the bottom reserves
        // searchBarHeight().
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(top = topPadding + 12.dp, bottom = searchBarHeight()),
            verticalArrangement = Arrangement.spacedBy(18.dp),
            content = listContent,
        )
    }
}
