/*
 * Key made of a media path and a source ID; two keys are equal only when both match.
 */
package com.garretec.mobile.domain.playback

data class HistoryKey(val mediaPath: String, val sourceId: String)
