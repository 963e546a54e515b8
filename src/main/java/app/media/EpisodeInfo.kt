package app.media

/**
 * 剧集摘要信息。
 */
data class EpisodeInfo(
    val id: String,
    val episodeNumber: Int?,
    val runtime: Int?,
    val isWatched: Boolean,
    val filePath: String?,
    val overview: String? = null,
    val lastPlayedAt: Long? = null,
    val airDate: String? = null,
)
