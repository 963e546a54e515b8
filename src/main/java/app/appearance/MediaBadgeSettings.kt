/*
 * Snapshot of badge style and rating region, where the region defaults to "auto" and is resolved
 * through MediaBadgePreferences on each read.
 */
package app.appearance

import com.garretec.mobile.domain.mediabadge.MediaBadgePreferences
import com.garretec.mobile.domain.mediabadge.MediaBadgeStyle

data class MediaBadgeSettings(
    val style: MediaBadgeStyle = MediaBadgeStyle.default,
    val ratingRegion: String = "auto",
) {
    val resolvedRatingRegion: String?
        get() = MediaBadgePreferences.resolvedRatingRegion(ratingRegion)
}
