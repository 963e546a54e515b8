@file:JvmName("Migration30To31Kt")

package com.garretec.tv.data.database

import android.util.Log
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Migration from 30 to 31:
 * - Rebuild favorites table with new tmdbId-based schema
 */
internal val MIGRATION_30_31 = object : Migration(30, 31) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.beginTransaction()
        // The old table is renamed instead of dropped so its rows can still be read after the new
        // favorites table takes the name.
        try {
            // 1. 重命名旧表
            database.execSQL("ALTER TABLE favorites RENAME TO favorites_old")

            // 2. 创建新表结构
            database.execSQL("""
                CREATE TABLE favorites (
                    id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,
                    tmdbId INTEGER NOT NULL,
                    mediaType TEXT NOT NULL,
                    title TEXT NOT NULL DEFAULT '',
                    posterPath TEXT NOT NULL DEFAULT '',
                    dateAdded INTEGER NOT NULL,
                    syncStatus TEXT NOT NULL DEFAULT 'SYNCED'
                )
            """)

            // 3. 迁移数据: 从 favorites_old 到 favorites
            // 通过 LEFT JOIN media 表补充 tmdbId 和 mediaType
            database.execSQL("""
                INSERT INTO favorites (tmdbId, mediaType, title, posterPath, dateAdded, syncStatus)
                SELECT 
                    m.tmdbId,
                    COALESCE(m.mediaType, 'movie'),
                    COALESCE(m.title, ''),
                    COALESCE(m.posterPath, ''),
                    MIN(f_old.dateAdded),
                    'PENDING_ADD'
                FROM favorites_old f_old
                LEFT JOIN media m ON m.localPath = f_old.mediaPath
                WHERE m.tmdbId IS NOT NULL
                GROUP BY m.tmdbId, COALESCE(m.mediaType, 'movie')
            """)

            // 4. 创建索引
            database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS index_favorites_tmdbId_mediaType ON favorites(tmdbId, mediaType)")
            // The unique index above is built after the copy. Old favorites that resolve to the
            // same tmdbId and mediaType are merged into one row, keeping the earliest dateAdded. The WHERE on
            // m.tmdbId drops every old favorite whose mediaPath has no media row with a tmdbId.
            // Copied rows are marked PENDING_ADD.
            database.execSQL("CREATE INDEX IF NOT EXISTS index_favorites_dateAdded ON favorites(dateAdded)")
            database.execSQL("CREATE INDEX IF NOT EXISTS index_favorites_syncStatus ON favorites(syncStatus)")

            // 5. 删除旧表
            database.execSQL("DROP TABLE favorites_old")

            Log.i("AppDatabase", "Migration 30->31: favorites table migrated to tmdbId-based schema")
            // Until this mark, endTransaction undoes the rename, copy and drop, and favorites
            // keeps its old shape.
            database.setTransactionSuccessful()
        } catch (e: Exception) {
            Log.e("AppDatabase", "Migration 30->31 failed, rolling back", e)
            throw e
        } finally {
            database.endTransaction()
        }
    }
}
