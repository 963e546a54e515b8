/*
 * Removes the episode lock for one folder path with the same DAO delete call as the episode-lock
 * delete wrapper.
 */
package com.garretec.tv.data.scraper

private class RemoveFolderLockLambda(
    private val folderLockManager: FolderLockManager,
    private val folderPath: String
) {
    suspend operator fun invoke() {
        folderLockManager.episodeLockDao.delete(folderPath)
    }
}
