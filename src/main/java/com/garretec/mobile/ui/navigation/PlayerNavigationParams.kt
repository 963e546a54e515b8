package com.garretec.mobile.ui.navigation

import android.net.Uri
import com.garretec.mobile.data.emby.EmbyMediaIdParser
import timber.log.Timber

/**
 * Captures the necessary parameters to navigate to the player screen.
 */
data class PlayerNavigationParams(
    val mediaId: String,
    val sourceType: String? = null,
    val sourceId: String? = null,
    val mediaTitle: String? = null,
    val logoUrl: String? = null,
    val seriesName: String? = null,
    val seasonNumber: Int? = null,
    val episodeNumber: Int? = null,
    val episodeName: String? = null,
    val thumbnailUrl: String? = null,
    val backdropUrl: String? = null,
    val episodeStillUrl: String? = null,
    val versionKey: String? = null,
    val mediaSourceId: String? = null,
    val startPositionMs: Long? = null,
    val startFromBeginning: Boolean = false,
) {
    companion object {
        /**
         * Parse a mediaId URI to extract source type and ID.
         */
        fun parse(mediaId: String): PlayerNavigationParams {
            val sourceType = detectSourceType(mediaId)
                ?: if (mediaId.startsWith("http://", ignoreCase = true) ||
                    mediaId.startsWith("https://", ignoreCase = true)
                ) {
                    "WEBDAV"
                } else {
                    "LOCAL"
                }

            // Extract sourceId from URI when present.
            val sourceId =
                when {
                    // Emby ids take their sourceId from EmbyMediaIdParser; an id the parser
                    // rejects leaves sourceId null.
                    mediaId.startsWith("emby://") ->
                        EmbyMediaIdParser
                            .parse(mediaId)
                            ?.sourceId
                    mediaId.startsWith("baidu://") ||
                        mediaId.startsWith("guangya://") ||
                        mediaId.startsWith("pan123://") -> {
                        // Any exception from parsing or reading the query yields a null sourceId
                        // instead of failing the whole parse.
                        try {
                            val uri = Uri.parse(mediaId)
                            uri.getQueryParameter("sourceId")
                        } catch (e: Exception) {
                            null
                        }
                    }
                    mediaId.startsWith("plex://") -> {
                        val pathWithQuery = mediaId.removePrefix("plex://")
                        val prefix = pathWithQuery.split("/").firstOrNull { it.isNotEmpty() }
                        prefix // sourceId is the prefix
                    }
                    else -> null
                }

            return PlayerNavigationParams(
                mediaId = mediaId,
                sourceType = sourceType,
                sourceId = sourceId,
                versionKey = mediaId,
                mediaSourceId = EmbyMediaIdParser
                    .parse(mediaId)
                    ?.mediaSourceId,
            )
        }

        /**
         * Detect source type from URI scheme.
         */
        private fun detectSourceType(mediaId: String): String? =
            when {
                // These prefix checks are case-sensitive, unlike the http(s) check in parse.
                mediaId.startsWith("emby://") -> "EMBY"
                mediaId.startsWith("smb://") -> "SMB"
                mediaId.startsWith("baidu://") -> "BAIDUPAN"
                mediaId.startsWith("guangya://") -> "GUANGYAPAN"
                mediaId.startsWith("pan123://") -> "PAN123"
                mediaId.startsWith("plex://") -> "PLEX"
                // Bare paths under /dav/ or /webdav/ count as WEBDAV even without a scheme.
                mediaId.startsWith("/dav/") || mediaId.startsWith("/webdav/") -> "WEBDAV"
                else -> null
            }

        /**
         * Resolve the playback source owner ID.
         *
         * An owner encoded in the mediaId's `sourceId` wins; otherwise the
         * declared value is used when it is not blank.
         */
        fun resolveOwner(mediaId: String, declaredSourceId: String?): String? {
            val encodedOwner = parse(mediaId).sourceId?.takeIf { it.isNotBlank() }
            val resolved = encodedOwner ?: declaredSourceId?.takeIf { it.isNotBlank() }

            // Only the scheme and booleans are logged, never the ids. "path" stands in when the
            // mediaId has no "://".
            Timber.d(
                "[PlaybackSource] Owner resolved: scheme=%s encoded=%s declared=%s corrected=%s present=%s",
                mediaId.substringBefore("://", "path"),
                encodedOwner != null,
                !declaredSourceId.isNullOrBlank(),
                resolved != declaredSourceId,
                resolved != null,
            )

            return resolved
        }

        /**
         * Resolve the playback source from the playable URI scheme, falling
         * back to the declared source when the scheme does not name one.
         *
         * Http/https and unknown/path schemes preserve the declared
         * source when it is not blank.
         *
         * After resolution, compare with the declared source and log a
         * diagnostic when they disagree. The resolved source is always returned.
         */
        fun resolveSource(mediaId: String, declaredSourceType: String?): String {
            // The fallback order is scheme type, then a non-blank declared type, then parse's
            // WEBDAV/LOCAL guess. The result is never null.
            val protocolSource = detectSourceType(mediaId)
            val resolved = protocolSource
                ?: declaredSourceType?.takeIf { it.isNotBlank() }
                ?: parse(mediaId).sourceType
                ?: "LOCAL"

            val scheme = mediaId.substringBefore("://", "path")
            // Comparison is exact, so a null, blank or differently cased declared type is logged
            // as corrected.
            if (resolved != declaredSourceType) {
                Timber.w(
                    "[PlaybackSource] Source corrected: scheme=%s declared=%s protocol=%s resolved=%s",
                    scheme,
                    declaredSourceType,
                    protocolSource,
                    resolved,
                )
            } else {
                Timber.d(
                    "[PlaybackSource] Source validated: scheme=%s resolved=%s",
                    scheme,
                    resolved,
                )
            }

            return resolved
        }
    }
}
