package app.media

/**
 * 剧集摘要信息。
 *
 * Equality and copy() cover every field, so changing playProgress or lastPlayedAt yields an
 * unequal entry.
 */
data class EpisodeInfo(
    val id: String,
    val episodeNumber: Int,
    val seasonNumber: Int,
    val title: String,
    val overview: String? = null,
    val stillPath: String? = null,
    val runtime: Int? = null,
    val airDate: String? = null,
    val playProgress: Int? = null,
    val isWatched: Boolean = false,
    val filePath: String? = null,
    val lastPlayedAt: Long? = null,
    val sourceId: String? = null,
    val sourceType: String? = null
)
