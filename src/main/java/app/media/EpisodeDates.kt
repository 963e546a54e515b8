package app.media

import java.time.LocalDate

/**
 * 剧集时间推断工具对象。
 *
 * 未播出判定仅对 TMDB 剧集（id 以 `tmdb://` 开头）以 `airDate` 是否在未来为准。
 */
internal object EpisodeDates {
    /** 是否为 TMDB 剧集（id 以 `tmdb://` 开头）。 */
    fun isTmdbEpisode(episode: EpisodeInfo): Boolean = episode.id.startsWith("tmdb://")

    /** TMDB 剧集的 airDate 可解析且在今天之后时返回该日期，否则返回 null。 */
    fun parseAirDate(episode: EpisodeInfo): java.time.LocalDate? =
        isTmdbEpisode(episode).let { isTmdb ->
            if (isTmdb) {
                val adStr = episode.airDate
                if (adStr != null) {
                    runCatching {
                        // Only the first ten characters are parsed as an ISO date, so any trailing
                        // time part is ignored. Unparsable text yields null.
                        java.time.LocalDate.parse(adStr.trim().take(10))
                    }.getOrNull()?.let { ad ->
                        val today = java.time.LocalDate.now()
                        // An episode dated today counts as aired. Today uses the system default
                        // time zone.
                        if (ad.isAfter(today)) ad else null
                    }
                } else null
            } else null
        }
}
