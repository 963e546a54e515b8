/*
 * Holds one badge for a media item: a string id, a display label, a category from the fixed enum,
 * and an integer rank.
 */
package com.garretec.mobile.domain.mediabadge

data class MediaBadge(
    val id: String,
    val label: String,
    val category: Category,
    val rank: Int
) {
    enum class Category {
        ContentRating,
        Resolution,
        DynamicRange,
        Audio,
        Channels,
        Special,
        VideoCodec,
        Source,
        Accessibility
    }

    companion object {
        const val CONTENT_RATING_TEXT_ID = "content_rating__text"
    }
}
