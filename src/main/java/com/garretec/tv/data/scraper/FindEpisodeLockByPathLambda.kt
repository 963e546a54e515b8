/*
 * Looks up the episode lock record for one folder path through the lock manager's DAO and returns
 * it as is.
 */
package com.garretec.tv.data.scraper

private class FindEpisodeLockByPathLambda(
    private val folderLockManager: FolderLockManager,
    private val folderPath: String
) {
    suspend operator fun invoke() = folderLockManager.episodeLockDao.getByPath(folderPath)
}
