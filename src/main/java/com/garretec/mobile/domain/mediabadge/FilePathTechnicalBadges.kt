/*
 * Derives optional video, audio and HDR badge labels from a media file path. Each badge method
 * normalizes the path, then tests regex alternatives in branch order, returning the first match's
 * label or null.
 */
package com.garretec.mobile.domain.mediabadge

import java.util.concurrent.ConcurrentHashMap

object FilePathTechnicalBadges {
    fun videoBadge(path: String): String? {
        val s = normalized(path)
        return when {
            matches(s, "") -> ""
            matches(s, "") -> ""
            matches(s, "") -> ""
            matches(s, "") -> ""
            else -> null
        }
    }

    fun audioBadge(path: String): String? {
        val s = normalized(path)
        return when {
            // Branch order sets priority, so a path matching both the Atmos and TrueHD patterns
            // gets "Atmos".
            matches(s, "atmos") -> "Atmos"
            matches(s, "truehd") -> "TrueHD"
            matches(s, "") -> ""
            matches(s, "") -> ""
            matches(s, "") -> ""
            matches(s, "") -> ""
            matches(s, "") -> ""
            else -> null
        }
    }

    fun hdrBadge(path: String): String? {
        val s = normalized(path)
        return when {
            // A space, dot, underscore or hyphen may sit between dolby and vision, or nothing.
            matches(s, "dolby[ ._-]?vision|dovi|dv") -> "Dolby Vision"
            matches(s, "") -> ""
            matches(s, "") -> ""
            matches(s, "") -> ""
            matches(s, "") -> ""
            else -> null
        }
    }

    // Compiled patterns, keyed by their alternatives string.
    private val regexCache = ConcurrentHashMap<String, Regex>()

    /**
     * Each distinct alternatives string is compiled once and then reused. containsMatchIn looks
     * for a match anywhere in the text.
     */
    internal fun matches(text: String, alternatives: String): Boolean {
        val regex = regexCache.getOrPut(alternatives) { Regex("" + alternatives + "") }
        return regex.containsMatchIn(text)
    }

    /**
     * Lowercasing lets the lowercase patterns match whatever case the path uses.
     */
    internal fun normalized(path: String): String = PercentDecoding
        .decodeOrOriginal(path)
        .lowercase()
}
