/*
 * Checks FolderLockManager, which ties a folder path to a TMDB id through episodeLockDao. A lock
 * saved by one manager is found by a second manager on a restarted database once loadLocksFromDb
 * has run. Lookups take the folder, the file titles in it and whether the files are episodic.
 * Episodic lookups follow the lock alone, while non-episodic ones also need a matching title.
 */
package com.garretec.tv.data.scraper

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.garretec.tv.data.database.restartDatabase
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FolderLockManagerTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun lockSurvivesRestartAndBlocksRescraping() = runBlocking {
        FolderLockManager(restartDatabase(context).episodeLockDao())
            .saveLock("/tv/Dark", 70523, "tv", "Dark", false)

        val manager = FolderLockManager(restartDatabase(context).episodeLockDao())
        manager.loadLocksFromDb()
        // The last argument says the files are episodic.
        assertEquals(70523, manager.findLockedTmdbId("/tv/Dark", listOf("Dark S01E02"), true))

        // A later search match does not replace the lock; an explicit id does.
        manager.saveLock("/tv/Dark", 1, "tv", "Dark", false)
        // With episodic files the lock holds even for an empty title list.
        assertEquals(70523, manager.findLockedTmdbId("/tv/Dark", emptyList(), true))
        // lockFolder with true as its last argument replaces the stored id, read back straight
        // from the DAO row.
        manager.lockFolder("/tv/Dark", 2, "Dark", "tv", true)
        assertEquals(2, manager.episodeLockDao.getByPath("/tv/Dark")?.tmdbId)
    }

    @Test
    fun nonEpisodicFileFollowsLockOnlyWhenItsTitleMatches() = runBlocking {
        val manager = FolderLockManager(restartDatabase(context).episodeLockDao())
        manager.saveLock("/movies/Nolan", 155, "movie", "The Dark Knight", false)
        // A dotted file name with year and resolution still counts as the locked title.
        assertEquals(155, manager.findLockedTmdbId("/movies/Nolan", listOf("The.Dark.Knight.2008.1080p"), false))
        assertNull(manager.findLockedTmdbId("/movies/Nolan", listOf("Inception 2010"), false))
        // Another folder has no lock, even when the title matches.
        assertNull(manager.findLockedTmdbId("/movies/Other", listOf("The Dark Knight"), false))
    }
}
