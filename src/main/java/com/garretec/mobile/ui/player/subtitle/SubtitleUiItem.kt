/*
 * Immutable row model for a subtitle picker list. Each row carries a label, an optional language,
 * a selection flag and a kind. It can also hold an online candidate, subtitle info and AI
 * recommendation data, which default to null or false. The companion holds two fixed ids and
 * builds section-header rows.
 */
package com.garretec.mobile.ui.player.subtitle

import com.garretec.tv.data.subtitle.SubtitleCandidate

data class SubtitleUiItem(
    val id: String,
    val label: String,
    val language: String?,
    val isSelected: Boolean,
    val type: SubtitleListItemKind,
    val onlineCandidate: SubtitleCandidate? = null,
    val info: SubtitleInfo? = null,
    val isAiRecommended: Boolean = false,
    val aiConfidence: Float? = null,
    val aiReason: String? = null
) {
    companion object {
        const val ID_OFF = "DISABLE_SUBTITLES"
        const val ID_ONLINE_SEARCH = "ONLINE_SEARCH_SUBTITLES"
        
        /**
         * The header id is "HEADER_" plus the title, so two headers with the same title share an
         * id.
         */
        fun createSectionHeader(title: String): SubtitleUiItem {
            return SubtitleUiItem(
                id = "HEADER_$title",
                label = title,
                language = null,
                isSelected = false,
                type = SubtitleListItemKind.SECTION_HEADER
            )
        }
    }
}
