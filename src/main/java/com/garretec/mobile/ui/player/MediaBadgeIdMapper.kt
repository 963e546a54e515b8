/*
 * Function object that maps a MediaBadge to its id string.
 */
package com.garretec.mobile.ui.player

import com.garretec.mobile.domain.mediabadge.MediaBadge

// MediaBadge 映射器

internal class MediaBadgeIdMapper : (MediaBadge) -> String {
    override fun invoke(badge: MediaBadge) = badge.id
}
