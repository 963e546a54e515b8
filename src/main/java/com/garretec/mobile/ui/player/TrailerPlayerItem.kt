/*
 * Holds one trailer to play, defaulting to a default presentation, no tmdbId and media type movie.
 */
package com.garretec.mobile.ui.player

import com.garretec.tv.data.model.TrailerInfo

data class TrailerPlayerItem(
        val id: String,
        val trailer: TrailerInfo,
        val presentation: TrailerPresentation = TrailerPresentation(),
        val tmdbId: Int? = null,
        val mediaType: String = "movie",
)
