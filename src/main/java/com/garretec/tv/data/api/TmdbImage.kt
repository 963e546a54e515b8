/*
 * Describes one image by its required file path; every other field is nullable and defaults to
 * null when no value is passed.
 */
package com.garretec.tv.data.api

data class TmdbImage(
    val file_path: String,
    val iso_639_1: String? = null,
    val width: Int? = null,
    val height: Int? = null,
    val aspect_ratio: Double? = null,
    val vote_average: Double? = null,
    val vote_count: Int? = null
)
