/*
 * Immutable search criteria in which every field has a default, so callers set only what they
 * need; otherwise media type is "any" and sort is "rating".
 */
package com.garretec.mobile.domain.ai

data class AISearchQuery(
    val mediaType: String = "any",
    val genres: List<String> = emptyList(),
    val minRating: Float? = null,
    val yearStart: Int? = null,
    val yearEnd: Int? = null,
    val keywords: List<String> = emptyList(),
    val sortBy: String = "rating",
    val mood: String? = null,
    val actors: List<String> = emptyList(),
    val directors: List<String> = emptyList()
)
