/*
 * Holds a fixed sample list of two media badges: a 4K badge in the resolution category with rank
 * 1, and an HDR10 badge in the dynamic range category with rank 3.
 */
package com.garretec.mobile.ui.settings

import com.garretec.mobile.domain.mediabadge.MediaBadge

internal object MediaBadgeSwatch {
    @JvmStatic
    val swatch: List<MediaBadge> = listOf(
        MediaBadge(
            id = "resolution__4k",
            label = "4K",
            category = MediaBadge.Category.Resolution,
            rank = 1,
        ),
        MediaBadge(
            id = "dynamic_range__hdr10",
            label = "HDR10",
            category = MediaBadge.Category.DynamicRange,
            rank = 3,
        ),
    )
}
