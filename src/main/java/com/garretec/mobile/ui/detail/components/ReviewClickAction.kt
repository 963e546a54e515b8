/*
 * A click handler that logs the review's author, rating and url, then stores the review in shared
 * state so whatever reads selectedReview sees it.
 */
package com.garretec.mobile.ui.detail.components

import androidx.compose.runtime.MutableState
import timber.log.Timber
import app.media.RichReview

/** 点击评价：记录日志并设为选中的评价 */
class ReviewClickAction(
    private val review: RichReview,
    private val selectedReview: MutableState<RichReview?>,
) : () -> Unit {
    override fun invoke() {
        Timber.i(
            "[DetailReviews] click author=%s rating=%s url=%s",
            review.author, review.rating, review.url,
        )
        selectedReview.value = review
    }
}
