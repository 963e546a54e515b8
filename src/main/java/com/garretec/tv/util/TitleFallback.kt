package com.garretec.tv.util

/**
 * Picks the raw title when it is not blank and passes the path check for the given path;
 * otherwise the fallback title is returned.
 */
object TitleFallback {
    fun pickTitle(
        rawTitle: String?,
        fallbackTitle: String,
        path: String,
    ): String {
        val trimmed = rawTitle?.trim().orEmpty()
        if (trimmed.isNotBlank() && (!CloudSchemes.startsWithKnownScheme(path) || CloudSchemes.isUnmatchedTitle(trimmed, path))) {
            return rawTitle!!
        }
        return fallbackTitle
    }
}
