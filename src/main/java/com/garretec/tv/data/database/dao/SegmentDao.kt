/*
 * Declares the Room access to episode_segment for one episode, keyed by imdbId, season and
 * episode: reads return every stored segment row, and writes replace that whole set at once.
 */
package com.garretec.tv.data.database.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import com.garretec.tv.data.database.entity.SegmentEntity

/**
 * DAO for cached intro/outro/recap segments of one episode.
 */
@Dao
interface SegmentDao {
    @Query("SELECT * FROM episode_segment WHERE imdbId = :imdbId AND season = :season AND episode = :episode")
    suspend fun get(imdbId: String, season: Int, episode: Int): List<SegmentEntity>

    /**
     * Deletes the episode's rows and writes the given ones in one transaction.
     */
    @Transaction
    suspend fun replaceInTransaction(imdbId: String, season: Int, episode: Int, segments: List<SegmentEntity>)
}
