/*
 * Declares Room queries for the favorites table. Lookups, updates and single deletes all select a
 * row by the pair tmdb_id and media_type. A sync_status column marks rows still 'pending'. Lists
 * are ordered newest first by created_at and come back either once or as a Flow. Two queries check
 * the videos table to report which favorites are present in the library.
 */
package com.garretec.tv.data.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.garretec.tv.data.database.entity.Favorite
import kotlinx.coroutines.flow.Flow

/**
 * DAO for the favorites table.
 */
@Dao
interface FavoritesDao {

    /**
     * Uses Room's default conflict strategy, which aborts, so inserting a row that duplicates a
     * unique key throws instead of replacing it.
     */
    @Insert
    suspend fun insert(favorite: Favorite)

    @Insert
    suspend fun insertAll(favorites: List<Favorite>)

    @Query("DELETE FROM favorites WHERE tmdb_id = :tmdbId AND media_type = :mediaType")
    suspend fun deleteByTmdbId(tmdbId: Int, mediaType: String)

    @Query("DELETE FROM favorites")
    suspend fun deleteAll()

    @Query("SELECT * FROM favorites ORDER BY created_at DESC")
    suspend fun getAll(): List<Favorite>

    /**
     * Emits again whenever the favorites table changes, so observers receive the whole list in the
     * same order each time.
     */
    @Query("SELECT * FROM favorites ORDER BY created_at DESC")
    fun getAllFlow(): Flow<List<Favorite>>

    @Query("SELECT * FROM favorites WHERE tmdb_id = :tmdbId AND media_type = :mediaType LIMIT 1")
    suspend fun getByTmdbId(tmdbId: Int, mediaType: String): Favorite?

    @Query("SELECT EXISTS(SELECT 1 FROM favorites WHERE tmdb_id = :tmdbId AND media_type = :mediaType)")
    suspend fun isFavorite(tmdbId: Int, mediaType: String): Boolean

    @Query("UPDATE favorites SET sync_status = :syncStatus WHERE tmdb_id = :tmdbId AND media_type = :mediaType")
    suspend fun updateSyncStatus(tmdbId: Int, mediaType: String, syncStatus: String)

    /**
     * The literal must match the text written through updateSyncStatus exactly.
     */
    @Query("SELECT * FROM favorites WHERE sync_status = 'pending'")
    suspend fun getBySyncStatusPending(): List<Favorite>

    @Query("UPDATE favorites SET title = :title, poster_path = :posterPath WHERE tmdb_id = :tmdbId AND media_type = :mediaType")
    suspend fun updateMetadata(tmdbId: Int, mediaType: String, title: String, posterPath: String)

    // ── Availability checks (check if any favorited content exists in library) ──

    @Query("""
        SELECT f.tmdb_id FROM favorites f
        WHERE f.media_type = 'movie'
        AND f.tmdb_id IN (:tmdbIds)
        AND EXISTS (SELECT 1 FROM videos v
                    WHERE v.type = 'movie' AND v.tmdb_id = f.tmdb_id
                    LIMIT 1)
    """)
    /**
     * Returns only those of the given ids that are favorited as a movie and also have a movie row
     * in videos; ids with no favorite are dropped.
     */
    suspend fun findAvailableTmdbIds(tmdbIds: List<Int>): List<Int>

    @Query("""
        SELECT f.title FROM favorites f
        WHERE f.media_type = 'series'
        AND f.title IN (:seriesNames)
        AND EXISTS (
            SELECT 1 FROM videos v
            WHERE v.type = 'episode' AND v.series_name = f.title
            LIMIT 1
        )
    """)
    /**
     * Series are matched by title against the episode series_name, so a title changed with
     * updateMetadata changes which series count as available.
     */
    suspend fun findAvailableSeriesByNames(seriesNames: List<String>): List<String>
}
