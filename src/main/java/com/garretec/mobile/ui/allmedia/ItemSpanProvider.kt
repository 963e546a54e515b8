/*
 * Supplies the span for the grid footer item.
 */
package com.garretec.mobile.ui.allmedia

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

internal class ItemSpanProvider : (LazyGridItemSpanScope) -> GridItemSpan {
    /**
     * maxCurrentLineSpan is the number of columns still free on the current line, so the footer
     * fills the rest of its row.
     */
    override fun invoke(itemScope: LazyGridItemSpanScope): GridItemSpan =
        GridItemSpan(itemScope.maxCurrentLineSpan)
}
