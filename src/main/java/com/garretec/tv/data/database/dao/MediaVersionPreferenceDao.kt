/*
 * Keeps one version choice per tmdbId and mediaType. save writes with REPLACE, and
 * cleanDeletedSources deletes preferences that have no matching media row, but only while no EMBY
 * source exists.
 */
package com.garretec.tv.data.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.garretec.tv.data.database.entity.MediaVersionPreference

@Dao
interface MediaVersionPreferenceDao {
    /**
     * On a key conflict the old row is removed and the new one inserted.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun save(preference: MediaVersionPreference)

    @Query("SELECT * FROM media_version_preference WHERE tmdbId = :tmdbId AND mediaType = :mediaType")
    suspend fun get(tmdbId: Int, mediaType: String): MediaVersionPreference?

    @Query("DELETE FROM media_version_preference \n        WHERE NOT EXISTS (\n            SELECT 1 FROM media \n            WHERE media.tmdbId = media_version_preference.tmdbId \n            AND media.mediaType = media_version_preference.mediaType\n        )\n        AND NOT EXISTS (\n            SELECT 1 FROM media_sources WHERE type = 'EMBY'\n        )")
    suspend fun cleanDeletedSources()
}
