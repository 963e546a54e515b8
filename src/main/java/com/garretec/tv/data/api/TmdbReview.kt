/*
 * One review; author_details holds the author's rating, or null when none was given.
 */
package com.garretec.tv.data.api

data class TmdbReview(
    val id: String? = null,
    val author: String? = null,
    val content: String? = null,
    val url: String? = null,
    val created_at: String? = null,
    val author_details: AuthorDetails? = null
) {
    data class AuthorDetails(val rating: Double? = null)
}
