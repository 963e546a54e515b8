/*
 * Links each playback_history row to a media source by adding a sourceId column, filling it from
 * the media row whose localPath equals the row's mediaPath, then indexing it.
 */
@file:JvmName("Migration35To36Kt")

package com.garretec.tv.data.database

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

internal val MIGRATION_35_36 = object : Migration(35, 36) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.beginTransaction()
        try {
            // A NOT NULL column needs a non-null default before it can be added to a filled table.
            database.execSQL("ALTER TABLE playback_history ADD COLUMN sourceId TEXT NOT NULL DEFAULT ''")
            // Only visible media count, and with several matches the highest rowid wins. For
            // example, if rows 4 and 9 both match, row 9's sourceId is used; with no match the
            // value is ''.
            database.execSQL(
                """
                UPDATE playback_history
                SET sourceId = COALESCE((
                    SELECT m.sourceId FROM media m
                    WHERE m.localPath = playback_history.mediaPath AND m.isHidden = 0
                    ORDER BY m.rowid DESC LIMIT 1
                ), '')
                """.trimIndent()
            )
            database.execSQL("CREATE INDEX IF NOT EXISTS index_playback_history_sourceId ON playback_history(sourceId)")
            android.util.Log.i("AppDatabase", "Migration 35->36: playback history source linkage added")
            database.setTransactionSuccessful()
        } catch (e: Exception) {
            android.util.Log.e("AppDatabase", "Migration 35->36 failed", e)
            throw e
        } finally {
            database.endTransaction()
        }
    }
}
