/*
 * Renders the genre list as one section title inside a lazy grid item.
 */
package com.garretec.mobile.ui.discover.components.ranking

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable

// Grid row showing the selected genres joined by " / ".
internal class GenresSubtitleItem(
    val genres: List<String>,
) {
    @Composable
    operator fun invoke(lazyGridItemScope: LazyGridItemScope) {
        // For example, ["Drama", "Crime"] gives "Drama / Crime", and a single genre shows with no
        // separator.
        RankingComponents.SectionTitle(text = genres.joinToString(" / "))
    }
}
