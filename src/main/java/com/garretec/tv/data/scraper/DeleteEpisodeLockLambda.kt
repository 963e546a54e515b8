/*
 * Deletes the episode lock record stored for one folder path through the lock manager's DAO.
 */
package com.garretec.tv.data.scraper

private class DeleteEpisodeLockLambda(
    private val folderLockManager: FolderLockManager,
    private val folderPath: String
) {
    suspend operator fun invoke() {
        folderLockManager.episodeLockDao.delete(folderPath)
    }
}
