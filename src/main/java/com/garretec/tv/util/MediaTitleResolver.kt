/*
 * Picks a readable title for a media row from its stored title, series name, local path or remote
 * URL, rejecting placeholder words and bare scheme prefixes. Every candidate passes through
 * sanitizeTitle, which returns null for unusable text so callers can chain candidates with Elvis
 * or firstNotNullOfOrNull. resolveTitle uses the stored metadata only once a row looks scraped,
 * and otherwise prefers the file name recorded in the remote URL.
 */
package com.garretec.tv.util

import android.net.Uri
import com.google.gson.JsonParser
import com.garretec.tv.data.database.entity.MediaEntity
import com.garretec.tv.data.database.entity.ScrapeStatus
import com.garretec.tv.data.database.entity.SourceType

object MediaTitleResolver {
    private val opaqueNumericToken = Regex("")
    private val invalidDisplayTitles = setOf("unknown", "untitled", "", "null", "movie", "video")

    fun getDisplayTitle(entity: MediaEntity): String {
        // For episode, tv, series or documentary rows with a non-blank series name, that name is
        // tried first; an episode titled "S01E03" with seriesName "Dark" shows "Dark".
        val displayCandidates = when {
            (entity.mediaType == "episode" || entity.mediaType == "tv" || entity.mediaType == "series" || entity.isDocumentary) &&
                !entity.seriesName.isNullOrBlank() ->
                listOf(entity.seriesName, entity.title, extractTitleFromPath(entity.sourceType, entity.localPath))
            else ->
                listOf(entity.title, entity.seriesName, extractTitleFromPath(entity.sourceType, entity.localPath))
        }
        return displayCandidates.firstNotNullOfOrNull(::sanitizeTitle) ?: getFallbackTitle(entity.sourceType, "")
    }

    fun resolveTitle(entity: MediaEntity): String {
        // A row counts as scraped when its status is SUCCESS, it has a TMDb id, or it has both a
        // poster and a scrape date.
        if (entity.scrapeStatus == ScrapeStatus.SUCCESS || entity.tmdbId != null ||
            (!entity.posterPath.isNullOrBlank() &&
            entity.lastScrapeDate != null)
        ) {
            return getDisplayTitle(entity)
        }
        // Unscraped rows skip the series name and try the remote-URL file name before the raw
        // stored title.
        return getTitleFromRemoteUrl(entity) ?: sanitizeTitle(entity.title) ?: getFallbackTitle(entity.sourceType, "")
    }

    fun getFallbackTitle(type: SourceType?, path: String): String {
        return when {
            type == SourceType.GUANGYAPAN || path.startsWith("guangya://", ignoreCase = true) -> ""
            type == SourceType.BAIDUPAN || path.startsWith("baidu://", ignoreCase = true) -> ""
            type == SourceType.PAN123 || path.startsWith("pan123://", ignoreCase = true) -> ""
            else -> ""
        }
    }

    fun extractTitleFromPath(type: SourceType?, path: String): String {
        val trimmed = path.trim()
        if (trimmed.isBlank()) return getFallbackTitle(type, "")

        if (trimmed.startsWith("baidu://", ignoreCase = true)) {
            runCatching { Uri.parse(trimmed).getQueryParameter("path") }.getOrNull()?.let { virtualPath ->
                sanitizeTitle(virtualPath.substringAfterLast("/", virtualPath))?.let { return it }
            }
        }

        if (trimmed.startsWith("pan123://", ignoreCase = true)) {
            runCatching { Uri.parse(trimmed).getQueryParameter("name") }.getOrNull()?.let { name ->
                sanitizeTitle(name)?.let { return it }
            }
        }

        // Any query is dropped and the last segment after a slash or backslash is kept, so
        // "/tv/Show/ep1.mkv?sourceId=7" gives "ep1.mkv".
        val tail = trimmed
            .substringBefore("?sourceId=")
            .substringBefore("?")
            .substringAfterLast("/")
            .substringAfterLast("\\")
        // A rejected tail passes the full trimmed path on, so its scheme prefix can choose the
        // fallback when the type is null.
        return sanitizeTitle(tail) ?: getFallbackTitle(type, trimmed)
    }

    fun extractTitle(path: String): String = extractTitleFromPath(null, path)

    fun getTitleFromRemoteUrl(entity: MediaEntity): String? {
        val rawTitle = when (entity.sourceType) {
            // Here the remote URL holds JSON; malformed text, a non-object, or a missing or
            // JSON-null fileName yields null.
            SourceType.GUANGYAPAN -> entity.remoteUrl?.takeIf { it.isNotBlank() }?.let {
                runCatching { JsonParser.parseString(it).asJsonObject.get("fileName")?.takeIf { item -> !item.isJsonNull }?.asString }.getOrNull()
            }
            // Here the file name is the last path segment of the remote URL before any query.
            SourceType.BAIDUPAN -> entity.remoteUrl?.substringBefore("?")?.substringAfterLast("/")
            else -> null
        }

        // When the remote URL gives nothing usable, the local path is tried next.
        return sanitizeTitle(rawTitle) ?: sanitizeTitle(extractTitleFromPath(entity.sourceType, entity.localPath))
    }

    fun sanitizeTitle(title: String?): String? {
        val normalized = title?.trim().orEmpty()
        if (normalized.isBlank()) return null

        val lowered = normalized.lowercase()
        // Matching is case-insensitive, so "Unknown" is rejected, while accepted titles keep their
        // original casing.
        if (lowered in invalidDisplayTitles) return null
        if (opaqueNumericToken.matches(normalized)) return null
        // Scheme prefixes, with or without slashes, are rejected so a path that failed to parse
        // never shows as a title.
        if (lowered.startsWith("guangya://") || lowered.startsWith("baidu://") || lowered.startsWith("pan123://")) return null
        if (lowered == "guangya:" || lowered == "baidu:" || lowered == "pan123:" || lowered == "baidu:/" || lowered == "guangya:/" || lowered == "pan123:/") return null
        return normalized
    }
}
