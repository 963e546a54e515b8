/*
 * Describes one embedded subtitle track by its group and track position, optional language and
 * label, and selection state.
 */
package com.garretec.mobile.ui.player.subtitle

/**
 * Information about an embedded subtitle track.
 */
data class EmbeddedTrackInfo(
    val groupIndex: Int,
    val trackIndex: Int,
    val language: String?,
    val label: String?,
    val isSelected: Boolean
) {
    /**
     * Gives the same result as copy(isSelected = selected): the other four fields carry over
     * unchanged.
     */
    fun copyWithSelected(selected: Boolean) = EmbeddedTrackInfo(
        groupIndex = groupIndex,
        trackIndex = trackIndex,
        language = language,
        label = label,
        isSelected = selected
    )
}
