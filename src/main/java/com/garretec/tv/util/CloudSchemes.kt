package com.garretec.tv.util

/**
 * Known third-party cloud storage URI schemes.
 */
object CloudSchemes {
    private val SCHEMES = listOf("guangya://", "baidu://", "pan123://")

    /** True if the path starts with a known cloud storage scheme (e.g. "guangya://xxx"). */
    fun startsWithKnownScheme(path: String): Boolean =
        SCHEMES.any { path.startsWith(it, ignoreCase = true) }

    /**
     * Bare protocol tags that are never treated as a usable title.
     */
    private val PROTOCOL_ONLY = setOf(
        "guangya:", "guangya:/",
        "baidu:",   "baidu:/",
        "pan123:",  "pan123:/",
        "cloud media"
    )

    /**
     * Returns true if [title] is a non-blank, non-numeric title that is neither a bare protocol tag
     * nor a cloud scheme, and differs (ignoring case) from the first segment of [playbackPath]
     * after its "://" (or that segment is blank).
     */
    fun isUnmatchedTitle(title: String?, playbackPath: String): Boolean {
        val t = title?.trim().orEmpty()
        if (t.isBlank()) return false 
        if (t.all { it.isDigit() }) return false

        val lowerT = t.lowercase()
        if (lowerT in PROTOCOL_ONLY) return false
        // SCHEMES are lowercase, so matching against lowerT is case-insensitive.
        if (SCHEMES.any { lowerT.startsWith(it) }) return false

        // With no "://" this gives an empty string, so pathStart is blank and the title counts as
        // unmatched.
        val noProto = playbackPath.substringAfter("://", "")
        val pathStart = noProto.substringBefore("?").substringBefore("/")
        return pathStart.isBlank() || !t.equals(pathStart, ignoreCase = true)
    }
}
