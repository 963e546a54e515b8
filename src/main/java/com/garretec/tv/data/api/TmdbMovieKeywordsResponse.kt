/*
 * Wraps a keyword list that defaults to an empty list, never null, when no value is passed.
 */
package com.garretec.tv.data.api

data class TmdbMovieKeywordsResponse(
    val keywords: List<TmdbKeyword> = emptyList()
)
