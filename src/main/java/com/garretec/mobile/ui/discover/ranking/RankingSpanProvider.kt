/*
 * Gives the item every column left on its current grid line, so a row at the top of the grid spans
 * the full width.
 */
package com.garretec.mobile.ui.discover.ranking

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

class RankingSpanProvider(private val kind: Int) : (LazyGridItemSpanScope) -> GridItemSpan{
    override fun invoke(scope: LazyGridItemSpanScope): GridItemSpan{
        return GridItemSpan(scope.maxCurrentLineSpan)
    }
}
