/*
 * Joins tmdbId and mediaType with an underscore, so 42 and movie give "42_movie".
 */
package com.garretec.mobile.ui.favorites

internal class FavoriteItemKeyFunction : (FavoriteUiItem) -> String {
    override fun invoke(item: FavoriteUiItem): String {
        return "${item.tmdbId}_${item.mediaType}"
    }
}
