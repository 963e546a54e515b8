/*
 * Maps stored raw strings to badge styles, and null or unrecognised strings fall back to Brand.
 */
package com.garretec.mobile.domain.mediabadge

enum class MediaBadgeStyle(val rawValue: String) {
    Minimal("minimal"),
    Brand("brand"),
    Gradient("gradient");

    companion object {
        val default: MediaBadgeStyle = Brand

        fun fromRaw(raw: String?): MediaBadgeStyle =
            entries.firstOrNull { it.rawValue == raw } ?: default
    }
}
