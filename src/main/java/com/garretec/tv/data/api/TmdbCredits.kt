/*
 * Cast and crew lists are nullable and default to null, so callers must check before use.
 */
package com.garretec.tv.data.api

data class TmdbCredits(
    val cast: List<TmdbCast>? = null,
    val crew: List<TmdbCrew>? = null
)
