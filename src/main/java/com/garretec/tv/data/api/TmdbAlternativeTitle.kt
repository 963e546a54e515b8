package com.garretec.tv.data.api

/**
 * Holds one alternative title; the country and language codes may be null, but title is required.
 */
data class TmdbAlternativeTitle(
    val iso_3166_1: String?,
    val iso_639_1: String?,
    val title: String,
    val type: String? = null
)
