/*
 * Pairs a country code with its name; neither has a default.
 */
package com.garretec.tv.data.api

data class TmdbCountry(
    val iso_3166_1: String,
    val name: String
)
