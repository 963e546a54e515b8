/*
 * Creates the detail_meta_cache table with a unique index on cacheKey. It then deletes cached rows
 * whose updatedAt is more than seven days before the moment of migration, all in one transaction.
 */
@file:JvmName("Migration33To34Kt")

package com.garretec.tv.data.database

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

internal val MIGRATION_33_34 = object : Migration(33, 34) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.beginTransaction()
        try {
            database.execSQL("""
                CREATE TABLE IF NOT EXISTS detail_meta_cache (
                    id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,
                    cacheKey TEXT NOT NULL,
                    mediaType TEXT NOT NULL,
                    tmdbId INTEGER NOT NULL,
                    language TEXT NOT NULL,
                    payloadJson TEXT NOT NULL,
                    updatedAt INTEGER NOT NULL,
                    fetchDurationMs INTEGER NOT NULL,
                    source TEXT NOT NULL
                )
            """)
            database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS index_detail_meta_cache_cacheKey ON detail_meta_cache(cacheKey)")
            // Seven days in milliseconds is 7 × 24 × 60 × 60 × 1000 = 604,800,000, subtracted from
            // the current time, so updatedAt is compared as epoch milliseconds.
            val sevenDaysAgo = System.currentTimeMillis() - 7L * 24 * 60 * 60 * 1000
            // The cutoff is a Long written straight into the SQL. There are rows to delete only if
            // the table existed before this step.
            database.execSQL("DELETE FROM detail_meta_cache WHERE updatedAt < $sevenDaysAgo")
            android.util.Log.i("AppDatabase", "Migration 33->34: detail_meta_cache table created successfully")
            database.setTransactionSuccessful()
        } catch (e: Exception) {
            android.util.Log.e("AppDatabase", "Migration 33->34 failed, rolling back", e)
            throw e
        } finally {
            database.endTransaction()
        }
    }
}
