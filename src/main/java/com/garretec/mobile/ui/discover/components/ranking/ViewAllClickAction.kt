/*
 * Binds a section to the "view all" callback so the row can call it without arguments.
 */
package com.garretec.mobile.ui.discover.components.ranking

import com.garretec.mobile.ui.discover.models.RankingEndpoint
import com.garretec.mobile.ui.discover.models.RankingSection

// "View all" handler of a section row: { onViewAllClick(section.endpoint) }
internal class ViewAllClickAction(
    private val onViewAllClick: (RankingEndpoint) -> Unit,
    private val section: RankingSection,
) : () -> Unit {
    override fun invoke() {
        // The section's endpoint is read at click time.
        onViewAllClick(section.endpoint)
    }
}
