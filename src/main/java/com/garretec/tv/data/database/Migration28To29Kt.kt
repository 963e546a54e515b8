/*
 * Adds two nullable TEXT columns, actorsJson and directorsJson, to the media table in one
 * transaction. It reads the existing column names first and guards each ALTER TABLE with that set,
 * so a schema that already has one or both columns does not fail.
 */
@file:JvmName("Migration28To29Kt")

package com.garretec.tv.data.database

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import timber.log.Timber

/**
 * Migration from version 28 to 29: Add metadata columns
 *
 * Adds actorsJson, directorsJson columns to media table
 */
internal val MIGRATION_28_29 = object : Migration(28, 29) {
    override fun migrate(database: SupportSQLiteDatabase) {
        Timber.i("[Migration 28→29] Starting actors/directors data migration...")

        try {
            database.beginTransaction()

            // Get all existing columns to ensure idempotency
            val existingColumns = mutableSetOf<String>()
            database.query("PRAGMA table_info(media)").use { cursor ->
                val nameIndex = cursor.getColumnIndex("name")
                while (cursor.moveToNext()) {
                    if (nameIndex >= 0) {
                        existingColumns.add(cursor.getString(nameIndex))
                    }
                }
            }

            // === actorsJson column ===
            if (!existingColumns.contains("actorsJson")) {
                // There is no default, so rows that existed before this step hold NULL here.
                database.execSQL("ALTER TABLE media ADD COLUMN actorsJson TEXT")
                Timber.d("[Migration 28→29] Added actorsJson column")
            } else {
                Timber.i("[Migration 28→29] actorsJson already exists, skipping")
            }

            // === directorsJson column ===
            if (!existingColumns.contains("directorsJson")) {
                database.execSQL("ALTER TABLE media ADD COLUMN directorsJson TEXT")
                Timber.d("[Migration 28→29] Added directorsJson column")
            } else {
                Timber.i("[Migration 28→29] directorsJson already exists, skipping")
            }

            // Without this mark, endTransaction in finally rolls back both additions.
            database.setTransactionSuccessful()
            Timber.i("[Migration 28→29] Migration completed successfully")

        } catch (e: Exception) {
            Timber.e(e, "[Migration 28→29] Migration failed")
            throw e
        } finally {
            database.endTransaction()
        }
    }
}
