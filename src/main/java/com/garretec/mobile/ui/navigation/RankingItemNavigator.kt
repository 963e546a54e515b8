/*
 * A lambda switched by variant. For variant 0 the target is a NavHostController; for other
 * variants it is a two-argument function passed on with a Route.
 */
package com.garretec.mobile.ui.navigation

import androidx.navigation.NavHostController
import com.garretec.mobile.ui.discover.models.RankingItem
import io.ktor.server.routing.RegexRoutingKt
import io.ktor.server.routing.Route

/** Variant 0 opens a ranking item's TMDB detail page. */
class RankingItemNavigator(
    private val variant: Int,
    private val target: Any?,
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        when (variant) {
            0 -> {
                val item = p1 as RankingItem
                val navController = target as NavHostController
                // Only the media type is encoded; tmdbId 550 with type "movie" gives
                // "detail/tmdb/550/movie".
                val encodedType = NavHelpers.encodeUrlComponent(item.mediaType.value)
                navController.navigate(
                    "detail/tmdb/${item.tmdbId}/$encodedType",
                )
                // Returns Unit so that the generic lambda still yields a value.
                return Unit
            }

            else -> return RegexRoutingKt.b(target as Function2<Any?, Any?, Any?>, p1 as Route)
        }
    }
}
