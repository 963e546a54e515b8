/*
 * Five concrete formats, plus UNKNOWN for anything else.
 */
package com.garretec.tv.data.subtitle

/** The file format of a subtitle, from its extension or the format a search result names. */
enum class SubtitleFormat {
    SRT,
    ASS,
    SSA,
    VTT,
    SUB,
    UNKNOWN,
}
