package com.garretec.mobile.ui.navigation

import io.ktor.server.routing.Route
import io.ktor.server.routing.RoutingBuilderKt
import app.media.sort.Genre
import navhost.AppNavController

/** Shared handler: kind 0 opens the media list for a genre, any other kind applies a routing block to a [Route]. */
internal class GenreRoutingHandler(
    private val kind: Int,
    private val target: Any?,
) : (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg: Any?): Any? {
        when (kind) {
            0 -> {
                // Kind 0 requires arg to be a Genre and target an AppNavController. Any other
                // types throw ClassCastException.
                val genre = arg as Genre
                val route = "all_media/all?genreId=" + NavHelpers.encode(genre.id)
                (target as AppNavController).navigate(route)
                // Unit is returned because the function type yields Any?.
                return Unit
            }
            else -> return RoutingBuilderKt.a(target as Function2<Any?, Any?, Any?>, arg as Route)
        }
    }
}
