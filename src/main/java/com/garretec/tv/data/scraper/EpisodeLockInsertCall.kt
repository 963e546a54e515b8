/*
 * Builds one EpisodeLockEntity from the folder path, TMDB id, media type and series name given at
 * construction, and inserts it through the episode-lock DAO taken from the folder lock manager.
 */
package com.garretec.tv.data.scraper

/**
 * Persists an episode lock row for a folder.
 */
class EpisodeLockInsertCall(
    private val folderLockManager: FolderLockManager,
    private val folderPath: String,
    private val tmdbId: Int,
    private val mediaType: String,
    private val seriesName: String,
) {
    suspend fun insert() {
        folderLockManager.getEpisodeLockDao().insert(
            com.garretec.tv.data.database.entity.EpisodeLockEntity(
                folderPath = folderPath,
                tmdbId = tmdbId,
                mediaType = mediaType,
                seriesName = seriesName,
            ),
        )
    }
}
