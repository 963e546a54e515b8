/*
 * Declares reads, upserts and deletes on detail_meta_cache keyed by cacheKey, plus age-based
 * cleanup by updatedAt.
 */
package com.garretec.tv.data.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.garretec.tv.data.database.entity.DetailMetaCacheEntity

@Dao
interface DetailMetaCacheDao {
    @Query("SELECT * FROM detail_meta_cache WHERE cacheKey = :cacheKey")
    suspend fun getByKey(cacheKey: String): DetailMetaCacheEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsert(entity: DetailMetaCacheEntity): Long

    /**
     * Removes rows whose updatedAt is strictly below threshold and returns how many were deleted;
     * a row equal to threshold stays.
     */
    @Query("DELETE FROM detail_meta_cache WHERE updatedAt < :threshold")
    suspend fun deleteExpired(threshold: Long): Int

    @Query("DELETE FROM detail_meta_cache WHERE cacheKey = :cacheKey")
    suspend fun deleteByKey(cacheKey: String)

    @Query("DELETE FROM detail_meta_cache")
    suspend fun clearAll()
}
