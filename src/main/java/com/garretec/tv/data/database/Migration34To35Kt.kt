/*
 * Gives media rows a scopeId and an isHidden flag, and creates resource_library_scopes tied to
 * media_sources with cascade on delete. It then seeds one root scope for each source of the five
 * listed types. For each such source, the loop inserts the scope and points all of that source's
 * media rows at it, unhiding them. Everything runs in one transaction, so a failure leaves the
 * schema at version 34.
 */
@file:JvmName("Migration34To35Kt")

package com.garretec.tv.data.database

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import java.nio.charset.StandardCharsets
import java.util.UUID

internal val MIGRATION_34_35 = object : Migration(34, 35) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.beginTransaction()
        try {
            database.execSQL("ALTER TABLE media ADD COLUMN scopeId TEXT")
            // NOT NULL with DEFAULT 0 lets SQLite add the column to a filled table, and every
            // existing row starts visible.
            database.execSQL("ALTER TABLE media ADD COLUMN isHidden INTEGER NOT NULL DEFAULT 0")
            database.execSQL("CREATE INDEX IF NOT EXISTS index_media_scopeId ON media(scopeId)")
            database.execSQL("CREATE INDEX IF NOT EXISTS index_media_sourceId_isHidden ON media(sourceId, isHidden)")
            database.execSQL("""
                CREATE TABLE IF NOT EXISTS resource_library_scopes (
                    id TEXT NOT NULL PRIMARY KEY,
                    sourceId TEXT NOT NULL,
                    locatorType TEXT NOT NULL,
                    locatorValue TEXT NOT NULL,
                    displayPath TEXT NOT NULL,
                    displayName TEXT NOT NULL,
                    createdAt INTEGER NOT NULL,
                    FOREIGN KEY(sourceId) REFERENCES media_sources(id) ON DELETE CASCADE
                )
            """)
            // There is one scope per sourceId, locatorType and locatorValue; a repeated insert of
            // the same triple is dropped by INSERT OR IGNORE below.
            database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS index_resource_library_scopes_sourceId_locatorType_locatorValue ON resource_library_scopes(sourceId, locatorType, locatorValue)")
            database.execSQL("CREATE INDEX IF NOT EXISTS index_resource_library_scopes_sourceId ON resource_library_scopes(sourceId)")

            val now = System.currentTimeMillis()
            database.query("SELECT id, name, type FROM media_sources WHERE type IN ('SMB','WEBDAV','BAIDUPAN','GUANGYAPAN','PAN123')").use { cursor ->
                val idCol = cursor.getColumnIndexOrThrow("id")
                val nameCol = cursor.getColumnIndexOrThrow("name")
                val typeCol = cursor.getColumnIndexOrThrow("type")
                while (cursor.moveToNext()) {
                    val sourceId = cursor.getString(idCol)
                    val type = cursor.getString(typeCol)
                    // GUANGYAPAN and PAN123 get locatorType FOLDER_ID, while SMB, WEBDAV and
                    // BAIDUPAN get PATH.
                    val locatorType = if (type in arrayOf("GUANGYAPAN", "PAN123")) "FOLDER_ID" else "PATH"
                    // nameUUIDFromBytes is deterministic, so the same source gives the same id on
                    // each run. For example, source "s1" of type SMB hashes "s1|PATH|", and the
                    // trailing empty part matches the '' locatorValue inserted below.
                    val scopeId = UUID.nameUUIDFromBytes("$sourceId|$locatorType|".toByteArray(StandardCharsets.UTF_8)).toString()
                    val name = cursor.getString(nameCol)
                    database.execSQL(
                        "INSERT OR IGNORE INTO resource_library_scopes (id, sourceId, locatorType, locatorValue, displayPath, displayName, createdAt) VALUES (?, ?, ?, '', '/', ?, ?)",
                        arrayOf(scopeId, sourceId, locatorType, name, now)
                    )
                    database.execSQL(
                        "UPDATE media SET scopeId = ?, isHidden = 0 WHERE sourceId = ?",
                        arrayOf(scopeId, sourceId)
                    )
                }
            }
            android.util.Log.i("AppDatabase", "Migration 34->35: scan scopes created and indexed media assigned")
            database.setTransactionSuccessful()
        } catch (e: Exception) {
            android.util.Log.e("AppDatabase", "Migration 34->35 failed", e)
            throw e
        } finally {
            database.endTransaction()
        }
    }
}
