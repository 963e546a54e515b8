/*
 * Exposes the loading grid item and a preview that renders RankingScreen as values held once in a
 * single object.
 */
package com.garretec.mobile.ui.discover.ranking

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable

internal object RankingComposableSingletons {
    val loadingItem: @Composable LazyGridItemScope.() -> Unit = loadingItemContent

    val previewContent: @Composable () -> Unit = {
        RankingScreen()
    }
}
