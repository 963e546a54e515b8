/*
 * Declares the browse_position queries for saving, reading, watching and deleting per-series
 * entries, each carried out by the implementing class.
 */
package com.garretec.tv.data.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.garretec.tv.data.database.entity.BrowsePosition
import kotlinx.coroutines.flow.Flow

@Dao
interface BrowsePositionDao {
    /**
     * REPLACE deletes any conflicting row and inserts the new one, so saving twice under the same
     * key keeps only the latest.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsert(position: BrowsePosition)

    @Query("SELECT * FROM browse_position WHERE seriesKey = :seriesKey")
    suspend fun getBySeriesKey(seriesKey: String): BrowsePosition?

    @Query("SELECT * FROM browse_position WHERE seriesKey = :seriesKey")
    fun getBySeriesKeyFlow(seriesKey: String): Flow<BrowsePosition?>

    /**
     * Returns the newest lastBrowseTime first, and at most 50 rows when no argument is given.
     */
    @Query("SELECT * FROM browse_position ORDER BY lastBrowseTime DESC LIMIT :limit")
    suspend fun getAll(limit: Int = 50): List<BrowsePosition>

    @Query("DELETE FROM browse_position WHERE seriesKey = :seriesKey")
    suspend fun deleteBySeriesKey(seriesKey: String)

    @Query("DELETE FROM browse_position")
    suspend fun deleteAll()
}
