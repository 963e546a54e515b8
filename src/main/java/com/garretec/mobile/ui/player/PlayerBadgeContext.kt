/*
 * Carries three nullable strings: media id, content rating and file name.
 */
package com.garretec.mobile.ui.player

data class PlayerBadgeContext(
    val mediaId: String?,
    val contentRating: String?,
    val fileName: String?,
)
