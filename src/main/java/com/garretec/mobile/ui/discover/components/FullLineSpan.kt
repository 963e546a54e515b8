/*
 * Span function that makes a grid item fill every cell still free on its current line; the
 * Discover header uses it.
 */
package com.garretec.mobile.ui.discover.components

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

internal class FullLineSpan :
    Function1<LazyGridItemSpanScope, GridItemSpan> {
    override fun invoke(scope: LazyGridItemSpanScope): GridItemSpan {
        return GridItemSpan(scope.maxCurrentLineSpan)
    }
}
