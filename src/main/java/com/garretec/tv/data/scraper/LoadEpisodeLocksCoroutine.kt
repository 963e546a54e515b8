/*
 * Suspends while fetching getAll from the episode lock DAO obtained for the given manager.
 */
package com.garretec.tv.data.scraper

class LoadEpisodeLocksCoroutine(
    private val manager: FolderLockManager
) {
    suspend operator fun invoke() = FolderLockManager.getEpisodeLockDao(manager).getAll()
}
