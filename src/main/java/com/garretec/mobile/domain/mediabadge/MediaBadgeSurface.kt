/*
 * Lists the surfaces a badge can be placed on, each with a stable raw string.
 */
package com.garretec.mobile.domain.mediabadge

enum class MediaBadgeSurface(val rawValue: String) {
    DetailFirstRow("detailFirstRow"),
    VersionRow("versionRow"),
    MediaInfo("mediaInfo"),
    PlayerControls("playerControls"),
}
