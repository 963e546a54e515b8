/*
 * Holds the same nullable cast and crew lists as TmdbCredits plus a required id.
 */
package com.garretec.tv.data.api

data class TmdbCreditsResponse(
    val id: Int,
    val cast: List<TmdbCast>? = null,
    val crew: List<TmdbCrew>? = null
)
