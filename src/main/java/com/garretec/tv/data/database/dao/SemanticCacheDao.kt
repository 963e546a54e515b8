/*
 * Room DAO for semantic_cache. It looks up one entry by normalizedTitle, upserts through REPLACE,
 * counts rows, and prunes entries by lastUsed.
 */
package com.garretec.tv.data.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.garretec.tv.data.database.entity.SemanticCacheEntity

@Dao
interface SemanticCacheDao {

    @Query("SELECT * FROM semantic_cache WHERE normalizedTitle = :title")
    suspend fun getByTitle(title: String): SemanticCacheEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(cache: SemanticCacheEntity)

    @Query("SELECT COUNT(*) FROM semantic_cache")
    suspend fun getCount(): Int

    /**
     * The comparison is strict, so a row whose lastUsed equals the cutoff is kept.
     */
    @Query("DELETE FROM semantic_cache WHERE lastUsed < :timestamp")
    suspend fun deleteOldCache(timestamp: Long)
}
