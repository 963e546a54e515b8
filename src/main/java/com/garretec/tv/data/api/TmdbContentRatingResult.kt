/*
 * Pairs a country code with a rating that may be missing.
 */
package com.garretec.tv.data.api

data class TmdbContentRatingResult(
    val iso_3166_1: String,
    val rating: String? = null
)
