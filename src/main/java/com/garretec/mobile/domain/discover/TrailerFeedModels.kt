/*
 * Picks one video for a movie: YouTube entries of type Trailer or Teaser with an 11-character key
 * of letters, digits, underscore or hyphen, with Trailer before Teaser and official before
 * unofficial.
 */
package com.garretec.mobile.domain.discover

import com.garretec.tv.data.api.TmdbVideo

/**
 * Trailer picking: YouTube trailers/teasers with valid keys — trailers first, then official.
 */
fun pickTrailer(videos: List<TmdbVideo>): TmdbVideo? {
    // sortedWith is stable, so ties keep the input order, and the result is null when nothing
    // passes the filters.
    return videos
        .filter { it.site.equals("YouTube", ignoreCase = true) && it.key.matches(Regex("^[a-zA-Z0-9_-]{11}$")) }
        .filter { it.type == "Trailer" || it.type == "Teaser" }
        .sortedWith(
            compareBy<TmdbVideo> { if (it.type == "Trailer") 0 else 1 }
                .thenBy { if (it.official) 0 else 1 },
        )
        .firstOrNull()
}
