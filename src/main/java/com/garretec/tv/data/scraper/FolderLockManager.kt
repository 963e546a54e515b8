/*
 * Keeps folder-to-TMDB locks in a concurrent map backed by EpisodeLockDao. Lookups try the map
 * first, then fall back to the database and cache what they find; saves write the database before
 * the map. findLockedTmdbId decides whether a lock applies by comparing word tokens of titles.
 */
package com.garretec.tv.data.scraper

import com.garretec.tv.data.database.dao.EpisodeLockDao
import com.garretec.tv.data.database.entity.EpisodeLockEntity
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import timber.log.Timber

/**
 * Folder locks pin every file of a folder to one TMDB title, so a series folder is not scraped
 * file by file again. Locks are stored in episode_locks and cached in memory after
 * loadLocksFromDb.
 */
class FolderLockManager(
    val episodeLockDao: EpisodeLockDao
) {
    /**
     * Keyed by folder path, the same value as the entity's parentPath.
     */
    private val locks = ConcurrentHashMap<String, EpisodeLockEntity>()

    /** Fills the memory cache from the database, as done once at app start. */
    suspend fun loadLocksFromDb() {
        val stored = episodeLockDao.getAll()
        // The map is cleared before refilling, so locks no longer in the table drop out; lookups
        // made in the meantime fall back to the DAO.
        locks.clear()
        stored.forEach { locks[it.parentPath] = it }
        Timber.i("[FolderLock] loaded %d locks", stored.size)
    }

    /**
     * Locks folderPath to tmdbId. An existing lock is kept unless overwrite is true, so a search
     * match never replaces an earlier lock.
     */
    suspend fun saveLock(folderPath: String, tmdbId: Int, mediaType: String, seriesName: String?, overwrite: Boolean) {
        val existing = locks[folderPath] ?: episodeLockDao.getByPath(folderPath)
        if (existing != null && !overwrite) {
            locks[folderPath] = existing
            return
        }
        // An overwrite keeps the first lock's createdAt and only moves updatedAt.
        val now = System.currentTimeMillis()
        val lock = EpisodeLockEntity(
            parentPath = folderPath,
            tmdbId = tmdbId,
            mediaType = mediaType,
            seriesName = seriesName,
            createdAt = existing?.createdAt ?: now,
            updatedAt = now
        )
        episodeLockDao.insert(lock)
        locks[folderPath] = lock
        Timber.i("[FolderLock] locked %s -> %d (%s)", folderPath, tmdbId, mediaType)
    }

    /**
     * Same as saveLock, with title stored as seriesName; the argument order differs.
     */
    suspend fun lockFolder(folderPath: String, tmdbId: Int, title: String?, mediaType: String, overwrite: Boolean) =
        saveLock(folderPath, tmdbId, mediaType, title, overwrite)

    /**
     * The TMDB id locked for lockKey. An episodic file always follows the lock; any other file
     * only when one of its candidate titles shares a word with the locked series name.
     */
    suspend fun findLockedTmdbId(lockKey: String, candidates: List<String>, isEpisodic: Boolean): Int? {
        val lock = locks[lockKey] ?: episodeLockDao.getByPath(lockKey)?.also { locks[lockKey] = it } ?: return null
        if (isEpisodic) return lock.tmdbId
        val lockedTokens = tokens(lock.seriesName.orEmpty())
        // A lock whose name has no usable words, such as an empty or all-noise name, applies to
        // every file.
        if (lockedTokens.isEmpty()) return lock.tmdbId
        // Example: the locked name "The Office (2005)" gives {office}, and the candidate
        // "The.Office.S01E01.1080p" gives {office, s01e01}, so they share "office" and the id is
        // returned. "Parks.and.Recreation" shares nothing and returns null, as does an empty
        // candidate list.
        return lock.tmdbId.takeIf { candidates.any { candidate -> tokens(candidate).any { it in lockedTokens } } }
    }

    companion object {
        private val NOISE_TOKENS = setOf(
            "the", "season", "episode", "complete", "web", "dl", "webrip", "bluray", "hdtv", "remux",
            "x264", "x265", "hevc", "aac", "hdr", "1080p", "720p", "2160p", "4k"
        )

        /** False for tokens that say nothing about the title: too short, numbers, release tags. */
        fun isNotNoiseToken(token: String): Boolean =
            token.length > 1 && !token.all { it.isDigit() } && token !in NOISE_TOKENS

        /**
         * Splits on runs of anything but letters and digits, and lowercases with Locale.ROOT so
         * the result does not depend on the device language; empty pieces from leading or trailing
         * separators fail the length check.
         */
        private fun tokens(title: String): Set<String> =
            title.lowercase(Locale.ROOT).split(Regex("[^\\p{L}\\p{N}]+")).filter { isNotNoiseToken(it) }.toSet()
    }
}
