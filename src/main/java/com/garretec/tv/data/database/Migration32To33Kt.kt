@file:JvmName("Migration32To33Kt")

package com.garretec.tv.data.database

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

internal val MIGRATION_32_33 = object : Migration(32, 33) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.beginTransaction()
        try {
            val existingColumns = mutableSetOf<String>()
            database.query("PRAGMA table_info(media)").use { cursor ->
                val nameIndex = cursor.getColumnIndex("name")
                while (cursor.moveToNext()) {
                    if (nameIndex >= 0) {
                        existingColumns.add(cursor.getString(nameIndex))
                    }
                }
            }

            // All three columns are nullable with no default, so rows that existed before this
            // step hold NULL in each.
            if (!existingColumns.contains("traktRating")) {
                database.execSQL("ALTER TABLE media ADD COLUMN traktRating REAL")
            }
            if (!existingColumns.contains("traktVotes")) {
                database.execSQL("ALTER TABLE media ADD COLUMN traktVotes INTEGER")
            }
            if (!existingColumns.contains("traktSyncDate")) {
                database.execSQL("ALTER TABLE media ADD COLUMN traktSyncDate INTEGER")
            }

            android.util.Log.i("AppDatabase", "Migration 32->33: trakt rating columns added successfully")
            // This is reached only when every needed ALTER has succeeded; otherwise the rethrow
            // and endTransaction undo all of them.
            database.setTransactionSuccessful()
        } catch (e: Exception) {
            android.util.Log.e("AppDatabase", "Migration 32->33 failed, rolling back", e)
            throw e
        } finally {
            database.endTransaction()
        }
    }
}
