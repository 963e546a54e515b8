/*
 * Holds one episode's identifiers and optional display fields; only episodeId is required.
 */
package com.garretec.mobile.ui.player.danmaku

data class EpisodeInfo(
    val seasonId: String? = null,
    val episodeId: String,
    val episodeTitle: String? = null,
    val episodeNumber: String? = null,
    val platform: String? = null
)
