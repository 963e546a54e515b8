package com.garretec.mobile.data.garretec.progress

/**
 * Идентичность контента для синка. Ключ: `tv:{id}:S{s}E{e}` для серии, иначе `movie:{id}`.
 */
data class ProgressSyncIdentity(
    val mediaType: String,
    val tmdbId: Int,
    val season: Int?,
    val episode: Int?,
) {
    /**
     * A tv item missing season or episode still gets the movie:{id} key.
     */
    fun toKey(): String = if (mediaType == "tv" && season != null && episode != null)
        "tv:$tmdbId:S${season}E$episode" else "movie:$tmdbId"
}
