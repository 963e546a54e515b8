/*
 * Renders one review card per lazy-list index, giving each card a click action tied to a shared
 * selected-review state.
 */
package com.garretec.mobile.ui.detail.components

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.media.RichReview

class ReviewItemLambda(
    private val items: List<RichReview>,
    private val selectedReview: MutableState<RichReview?>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val review = items[index]
        // remember keyed on the review keeps one click action across recompositions and rebuilds
        // it only when the review at this index changes.
        DetailActionCard(
            review,
            remember(review) { ReviewClickAction(review, selectedReview) },
            Modifier,
        )
    }
}
