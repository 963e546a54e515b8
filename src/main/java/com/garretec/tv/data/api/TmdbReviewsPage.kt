/*
 * One page of reviews; a missing list reads as empty and total_pages as 0.
 */
package com.garretec.tv.data.api

data class TmdbReviewsPage(
    val page: Int = 1,
    val results: List<TmdbReview> = emptyList(),
    val total_pages: Int = 0
)
