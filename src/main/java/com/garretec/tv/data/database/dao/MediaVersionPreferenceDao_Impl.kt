/*
 * Implements MediaVersionPreferenceDao on Room's SQLite connection API. save delegates to the
 * insert adapter inside a write transaction. get prepares the select, binds tmdbId and mediaType,
 * and maps the first row. cleanDeletedSources runs its delete in a single step. Each prepared
 * statement is closed in a finally block.
 */
package com.garretec.tv.data.database.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

import com.garretec.tv.data.database.entity.MediaVersionPreference

import kotlin.reflect.KClass

class MediaVersionPreferenceDao_Impl(
    private val __db: RoomDatabase
) : MediaVersionPreferenceDao {
    private val __insertAdapterOfMediaVersionPreference: EntityInsertAdapter<MediaVersionPreference> =
        MediaVersionPreferenceInsertAdapter()

    override suspend fun save(preference: MediaVersionPreference) {
        // The arguments are read-only false and in-transaction true, so the write runs inside a
        // transaction.
        performSuspending(__db, false, true) { connection ->
            __insertAdapterOfMediaVersionPreference.insert(connection, preference)
        }
    }

    override suspend fun get(tmdbId: Int, mediaType: String): MediaVersionPreference? {
        val sql = "SELECT * FROM media_version_preference WHERE tmdbId = ? AND mediaType = ?"
        // Read-only and outside a transaction; the lambda's value is what get returns.
        return performSuspending(__db, true, false) { connection ->
            val statement: SQLiteStatement = connection.prepare(sql)
            try {
                statement.bindLong(1, tmdbId.toLong())
                statement.bindText(2, mediaType)
                // Indexes are looked up by name and throw if a column is absent, so a renamed
                // column fails here rather than reading the wrong field.
                val tmdbIdIndex = getColumnIndexOrThrow(statement, "tmdbId")
                val mediaTypeIndex = getColumnIndexOrThrow(statement, "mediaType")
                val versionKeyIndex = getColumnIndexOrThrow(statement, "versionKey")
                val updatedAtIndex = getColumnIndexOrThrow(statement, "updatedAt")
                // Only the first row is read; tmdbId comes back as a Long and is narrowed to Int.
                if (statement.step()) {
                    MediaVersionPreference(
                        statement.getLong(tmdbIdIndex).toInt(),
                        statement.getText(mediaTypeIndex),
                        statement.getText(versionKeyIndex),
                        statement.getLong(updatedAtIndex)
                    )
                } else {
                    null
                }
            } finally {
                statement.close()
            }
        }
    }

    override suspend fun cleanDeletedSources() {
        // Same condition as the annotation on the interface; one step runs the DELETE, which
        // yields no rows.
        val sql = "DELETE FROM media_version_preference WHERE NOT EXISTS (SELECT 1 FROM media WHERE media.tmdbId = media_version_preference.tmdbId AND media.mediaType = media_version_preference.mediaType) AND NOT EXISTS (SELECT 1 FROM media_sources WHERE type = 'EMBY')"
        performSuspending(__db, false, true) { connection ->
            val statement: SQLiteStatement = connection.prepare(sql)
            try {
                statement.step()
            } finally {
                statement.close()
            }
        }
    }

    companion object {
        /**
         * No type converters are needed, because all four columns are plain integers or text.
         */
        fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
