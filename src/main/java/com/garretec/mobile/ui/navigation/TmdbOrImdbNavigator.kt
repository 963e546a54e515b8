/*
 * A lambda switched by variant. Variant 0 navigates for an MdbList item with target as the
 * NavHostController. Variant 1 runs a MediaSourceDao_Impl query on a SQLite connection, and other
 * variants pass target and a Route to a routing helper. Target and input types must match the
 * variant, or the casts throw.
 */
package com.garretec.mobile.ui.navigation

import androidx.navigation.NavHostController
import com.garretec.mobile.ui.discover.models.MdbListDetailItemUiModel
import com.garretec.tv.data.database.dao.MediaSourceDao_Impl
import androidx.sqlite.SQLiteConnection
import io.ktor.server.routing.RegexRoutingKt
import io.ktor.server.routing.Route
import timber.log.Timber

/**
 * Variant 0 opens an MdbList item by TMDB id, or by an IMDb-based path when no TMDB id is known.
 */
class TmdbOrImdbNavigator(
    private val variant: Int,
    private val target: Any?,
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        when (variant) {
            0 -> {
                val item = p1 as MdbListDetailItemUiModel
                val navController = target as NavHostController
                // A TMDB id takes priority. An item with no TMDB id and a blank or null IMDb id
                // navigates nowhere and still returns Unit.
                when {
                    item.tmdbId != null -> {
                        val encodedType = NavHelpers.encodeUrlComponent(item.mediaType.value)
                        navController.navigate(
                            "detail/tmdb/${item.tmdbId}/$encodedType",
                        )
                    }

                    !item.imdbId.isNullOrBlank() -> {
                        val virtualPath =
                            NavHelpers.encodeUrlComponent("imdb://${item.mediaType.value}/${item.imdbId}")
                        Timber.i(
                            "[MdbList] navigate imdb detail imdbId=%s mediaType=%s title=%s",
                            item.imdbId, item.mediaType.value, item.title,
                        )
                        navController.navigate("detail/$virtualPath")
                    }
                }
                return Unit
            }

            // Returns the query's result unchanged.
            1 -> return MediaSourceDao_Impl.queryOnConnection(
                target as MediaSourceDao_Impl,
                p1 as SQLiteConnection,
            )

            else -> return RegexRoutingKt.d(target as Function2<Any?, Any?, Any?>, p1 as Route)
        }
    }
}
