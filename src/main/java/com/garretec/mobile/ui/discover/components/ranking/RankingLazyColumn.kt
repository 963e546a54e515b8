/*
 * Fills the rankings LazyColumn with a partial failure notice first when the flag is set. Each
 * section then gets one item, drawn by a shared RankingSectionItem.
 */
package com.garretec.mobile.ui.discover.components.ranking

import androidx.compose.foundation.lazy.LazyListScope
import com.garretec.mobile.ui.discover.models.RankingEndpoint
import com.garretec.mobile.ui.discover.models.RankingItem
import com.garretec.mobile.ui.discover.models.RankingSection

// Content of the rankings column: an optional partial failure notice followed by
// one row per ranking section, keyed by section id.
internal class RankingLazyColumn(
    private val showPartialFailure: Boolean,
    private val sections: List<RankingSection>,
    private val onItemClick: Function1<RankingItem, Unit>,
    private val onViewAllClick: Function1<RankingEndpoint, Unit>,
) : (LazyListScope) -> Unit {
    override fun invoke(lazyListScope: LazyListScope) {
        if (showPartialFailure) {
            // This fixed key shares the key space with section ids, so no section id may equal it.
            lazyListScope.item(
                key = "ranking_partial_failure",
                content = PartialFailureLambdas.partialFailureLambda,
            )
        }
        val sectionContent = RankingSectionItem(sections, onItemClick, onViewAllClick)
        // Keys come from section ids via RankingSectionLambda(0). Every section gets the null
        // content type from NullItemKeyProvider.
        lazyListScope.items(
            count = sections.size,
            key = IndexedKeyMapper(RankingSectionLambda(0), sections),
            contentType = LazyListContentType(NullItemKeyProvider, sections),
            itemContent = { intValue -> sectionContent.invoke(this, intValue) },
        )
    }
}
