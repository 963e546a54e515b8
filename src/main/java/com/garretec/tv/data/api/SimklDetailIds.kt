/*
 * Groups a title's identifiers: simkl is numeric, every other one is text, and all are nullable.
 */
package com.garretec.tv.data.api

data class SimklDetailIds(
    val simkl: Long? = null,
    val slug: String? = null,
    val tmdb: String? = null,
    val imdb: String? = null,
    val tvdb: String? = null,
    val letterboxd: String? = null,
    val traktslug: String? = null
)
