package com.garretec.mobile.ui.detail

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

/** mediaType ("movie" or "tv") of detail/tmdb/{tmdbId}/{mediaType}. */
class MediaTypeArgument(private val kind: Int) : (NavArgumentBuilder) -> Unit {
    override fun invoke(builder: NavArgumentBuilder) { builder.type = NavType.StringType }
}
