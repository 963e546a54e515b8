/*
 * A title's ids in other catalogs; either one is null when it is absent from the response.
 */
package com.garretec.tv.data.api

data class TmdbExternalIds(
    val imdb_id: String? = null,
    val tvdb_id: Int? = null
)
