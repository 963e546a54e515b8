package app.media.sort

import app.resources.StringResources

/**
 * These constant names are the order tokens parse accepts, and the default matches descending.
 */
enum class SortOrder2(private val displayNameRes: Int) {
    ASCENDING(StringResources.sort_order_ascending),
    DESCENDING(StringResources.sort_order_descending),
    ;

    companion object {
        val DEFAULT: SortOrder2 = DESCENDING
    }
}
