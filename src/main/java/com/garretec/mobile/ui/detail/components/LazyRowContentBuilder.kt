/*
 * Builds lazy-row content holding a fixed run of equally sized shimmer cards.
 */
package com.garretec.mobile.ui.detail.components

import androidx.compose.foundation.lazy.LazyListScope

/** LazyRow content builder：5 个 CardItemContent */
internal fun skeletonRowContent(itemWidth: Float, itemHeight: Float): (LazyListScope).() -> Unit {
    return {
        // The index is ignored, so all five cards are identical placeholders.
        items(5) { _ ->
            CardItemContent(itemWidth, itemHeight)
        }
    }
}
