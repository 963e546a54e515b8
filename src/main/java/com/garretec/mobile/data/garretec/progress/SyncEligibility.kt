/*
 * Decides from plain values whether a playback may sync and, if it may, builds its identity. A
 * movie is identified by tmdbId, and tv by tmdbId, season and episode. Checks run in a fixed
 * order, and the first one that fails picks the SkipReason. It also holds the helpers for
 * completion, file-name trimming and retry backoff.
 */
package com.garretec.mobile.data.garretec.progress

/**
 * 同步资格判定（纯函数）：
 * - 媒体服务器源（Emby/Plex/Jellyfin/飞牛）不同步
 * - 未刮削一律不同步（tmdbId 0/null）
 * - 仅 movie / episode(tv) 二分；其它类型跳过
 * - 剧集缺少季号或集号跳过
 * - 多集文件跳过（路径含 SxxExx-SxxExx/SxxEyyEzz/第N-M集）
 */
object SyncEligibility {

    /** 不参与同步的媒体服务器源类型（大写比较）。 */
    val MEDIA_SERVER_SOURCE_TYPES: Set<String> = setOf("EMBY", "PLEX", "JELLYFIN", "FNOS")

    /**
     * Only a file name is matched here, because enqueueHistory passes sanitizePath output. For
     * example, S01E01-E02, S01E01E02 and 第1-3集 all match.
     */
    private val MULTI_EPISODE_PATTERNS: List<Regex> = listOf(
        Regex("(?i)S\\d{1,2}E\\d{1,3}\\s*-\\s*(S\\d{1,2})?E?\\d{1,3}(?!\\d)"),
        Regex("(?i)S\\d{1,2}E\\d{1,3}E\\d{1,3}"),
        Regex("第\\s*\\d+\\s*[-~至]\\s*\\d+\\s*集")
    )

    /** 取路径中的文件名部分；无路径或文件名为空白时返回 null。 */
    fun sanitizePath(path: String?): String? {
        if (path == null) return null
        val base = path.substringAfterLast('/')
        // Both separator kinds are stripped, so "/a/b\\c.mkv" gives "c.mkv", and a trailing
        // separator gives null.
        return base.substringAfterLast('\\').ifBlank { null }
    }

    const val COMPLETED_RATIO = 0.95
    // tick（100ns）与 ms 之间恒乘 10_000。
    const val TICKS_PER_MS = 10_000L
    /** 续播偏移默认回退 5s。 */
    const val RESUME_REWIND_MS = 5_000L

    /** Retry backoff of an outbox row after [attempts] failed pushes: 30 s doubling, at most 30 min. */
    fun backoffDelayMs(attempts: Int): Long = (30_000L shl attempts.coerceIn(0, 6)).coerceAtMost(30 * 60_000L)

    /**
     * The ratio needs a positive duration. For example, 95_000 of 100_000 ms gives 0.95, which
     * counts as completed. With duration 0, only finished counts.
     */
    fun isCompleted(realPositionMs: Long, durationMs: Long, finished: Boolean): Boolean =
        finished || (durationMs > 0 && realPositionMs.toDouble() / durationMs >= COMPLETED_RATIO)

    fun resolve(
        sourceType: String,
        mediaType: String?,
        tmdbId: Int?,
        seasonNumber: Int?,
        episodeNumber: Int?,
        path: String?
    ): SyncOutcome {
        // Checked first, so a server source is skipped even when it is scraped.
        if (sourceType.uppercase() in MEDIA_SERVER_SOURCE_TYPES) {
            return SyncOutcome.Skip(SkipReason.MEDIA_SERVER_SOURCE)
        }
        if (tmdbId == null || tmdbId <= 0) return SyncOutcome.Skip(SkipReason.NOT_SCRAPED)
        val type = when (mediaType?.lowercase()) {
            "movie" -> "movie"
            "tv", "episode" -> "tv"
            else -> return SyncOutcome.Skip(SkipReason.UNSUPPORTED_TYPE)
        }
        if (type == "movie") {
            // Movies return here, before the episode and multi-episode checks.
            return SyncOutcome.Ok(ProgressSyncIdentity("movie", tmdbId, null, null))
        }
        // Season 0 is accepted, but the episode must be at least 1.
        if (seasonNumber == null || seasonNumber < 0 || episodeNumber == null || episodeNumber < 1) {
            return SyncOutcome.Skip(SkipReason.MISSING_EPISODE)
        }
        if (path != null && MULTI_EPISODE_PATTERNS.any { it.containsMatchIn(path) }) {
            return SyncOutcome.Skip(SkipReason.MULTI_EPISODE_FILE)
        }
        return SyncOutcome.Ok(ProgressSyncIdentity("tv", tmdbId, seasonNumber, episodeNumber))
    }
}
