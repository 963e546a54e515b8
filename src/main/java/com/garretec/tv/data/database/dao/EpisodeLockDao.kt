/*
 * Declares queries over the episode_locks table, and Room supplies their implementation. Locks can
 * be looked up or removed by parentPath, tmdbId or age, where age is compared against lockedAt.
 */
package com.garretec.tv.data.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.garretec.tv.data.database.entity.EpisodeLockEntity

@Dao
interface EpisodeLockDao {
    /**
     * If the lock conflicts on a key with an existing row, that row is replaced instead of the
     * insert failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(lock: EpisodeLockEntity)
    
    /**
     * Returns null when no lock has this parentPath.
     */
    @Query("SELECT * FROM episode_locks WHERE parentPath = :parentPath")
    suspend fun getByPath(parentPath: String): EpisodeLockEntity?
    
    @Query("DELETE FROM episode_locks WHERE parentPath = :parentPath")
    suspend fun delete(parentPath: String)
    
    @Query("DELETE FROM episode_locks WHERE tmdbId = :tmdbId")
    suspend fun deleteByTmdbId(tmdbId: Int)
    
    @Query("DELETE FROM episode_locks")
    suspend fun deleteAll()
    
    /**
     * Uses the same strict lockedAt condition as getOldLocks, so listing first shows the rows this
     * call would delete. The return value is the number of rows removed.
     */
    @Query("DELETE FROM episode_locks WHERE lockedAt < :beforeTimestamp")
    suspend fun deleteOldLocks(beforeTimestamp: Long): Int
    
    @Query("SELECT * FROM episode_locks WHERE lockedAt < :beforeTimestamp")
    suspend fun getOldLocks(beforeTimestamp: Long): List<EpisodeLockEntity>
    
    /**
     * Results are ordered newest lock first.
     */
    @Query("SELECT * FROM episode_locks WHERE mediaType = :mediaType ORDER BY lockedAt DESC")
    suspend fun getByMediaType(mediaType: String): List<EpisodeLockEntity>
    
    @Query("SELECT * FROM episode_locks WHERE tmdbId = :tmdbId")
    suspend fun getByTmdbId(tmdbId: Int): List<EpisodeLockEntity>
    
    @Query("SELECT * FROM episode_locks ORDER BY lockedAt DESC")
    suspend fun getAll(): List<EpisodeLockEntity>
    
    @Query("SELECT COUNT(*) FROM episode_locks")
    suspend fun getCount(): Int
}
