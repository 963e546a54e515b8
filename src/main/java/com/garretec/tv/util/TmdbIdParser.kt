package com.garretec.tv.util

import java.io.File
import timber.log.Timber

/**
 * Parsing of TMDB IDs embedded in names and paths. Only patterns with an explicit `tmdb` marker are
 * matched (no bare digits without context).
 */
object TmdbIdParser {
    // Matches "tmdb" optionally followed by id/markers, then captures the number.
    // Safeguards: avoids letters or digits immediately around a bare "tmdb" marker to prevent matches inside long random hashes.
    private val TMDB_PATTERN = Regex(
        """[\[{]tmdb(?:id)?[=:\-]?(\d+)[\]}]|(?<![a-zA-Z0-9])tmdb[:\-]?(\d+)(?![a-zA-Z0-9])""",
        RegexOption.DOT_MATCHES_ALL
    )

    /**
     * Scans [localFile] first, then the parent and grandparent directory names of [path]
     * (query string removed).
     *
     * Returns the id paired with the absolute path of the folder it was found on, or with null
     * when it was found in [localFile]; null when no id is found.
     */
    fun findTmdbIdInPath(
        path: String,
        localFile: String
    ): Pair<Int, String?>? {
        // An id in localFile wins over folder names and is paired with null instead of a folder
        // path.
        extractTmdbId(localFile)?.let { return Pair(it, null) }
        val file = try {
            // Stripping the query first keeps a "/" inside it from shifting which folders count as
            // parent and grandparent.
            File(path.substringBefore('?'))
        } catch (e: Exception) {
            return null
        }
        val parent = file.parentFile
        if (parent != null) {
            extractTmdbId(parent.name)?.let { return Pair(it, parent.absolutePath) }
        }
        // Only two folder levels are checked; higher ancestors are never scanned.
        parent?.parentFile?.let { grandparent ->
            extractTmdbId(grandparent.name)?.let { return Pair(it, grandparent.absolutePath) }
        }
        return null
    }

    /**
     * Extracts the first matching positive integer following a `tmdb` marker as in [TMDB_PATTERN].
     */
    fun extractTmdbId(path: String): Int? {
        if (path.isBlank()) return null
        
        val match = TMDB_PATTERN.find(path) ?: return null

        // Extract ID from first or second capture group
        val idStr = match.groupValues[1].takeIf { it.isNotEmpty() } 
                ?: match.groupValues[2].takeIf { it.isNotEmpty() }
        
        // Only the first match is used: "tmdb0" or a number beyond Int range gives null without
        // trying later matches.
        val id = idStr?.toIntOrNull()?.takeIf { it > 0 }
        
        // Log only when we actually found a valid ID
        if (id != null) {
            Timber.i("🎯 [EmbeddedId] Extracted TMDB ID $id from '$path'")
        }
        return id
    }
}
