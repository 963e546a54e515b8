/*
 * Kinds of rows in a subtitle list, from headers and actions to track sources.
 */
package com.garretec.mobile.ui.player.subtitle

enum class SubtitleListItemKind {
    SECTION_HEADER,
    OFF,
    SEARCH_ACTION,
    CURRENT,
    ONLINE,
    EXTERNAL,
    EMBEDDED,
}
