package com.garretec.tv.data.api

/**
 * The kind of a TMDB result; TMDB names it in media_type ("movie" or "tv").
 */
enum class TmdbMediaType { MOVIE, TV }
