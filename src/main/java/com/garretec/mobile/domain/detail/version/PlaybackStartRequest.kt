/*
 * Asks to play one version, either from a given position or explicitly from the start.
 */
package com.garretec.mobile.domain.detail.version

data class PlaybackStartRequest(
    val version: MediaVersion,
    val startPositionMs: Long? = null,
    val startFromBeginning: Boolean = false,
)
