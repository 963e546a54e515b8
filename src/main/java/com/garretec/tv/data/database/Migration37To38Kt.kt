/*
 * Adds three progress sync tables and one index for the move from schema 37 to 38, copying no
 * data. Every statement uses IF NOT EXISTS, so running it over a database that already has them
 * changes nothing. The steps run without an explicit transaction here, and a log line marks
 * completion.
 */
package com.garretec.tv.data.database

import android.util.Log
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

val MIGRATION_37_38 =
    object : Migration(37, 38) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // The primary key of userId and contentKeyLocal allows at most one row per user and
            // local content key.
            database.execSQL(
                "CREATE TABLE IF NOT EXISTS `progress_outbox` (`userId` INTEGER NOT NULL, `contentKeyLocal` TEXT NOT NULL, `mediaType` TEXT NOT NULL, `tmdbId` INTEGER NOT NULL, `season` INTEGER, `episode` INTEGER, `positionMs` INTEGER NOT NULL, `durationMs` INTEGER NOT NULL, `completed` INTEGER NOT NULL, `hidden` INTEGER NOT NULL, `eventAt` INTEGER NOT NULL, `title` TEXT, `triggerReason` TEXT NOT NULL, `localSeq` INTEGER NOT NULL, `attempts` INTEGER NOT NULL, `nextRetryAt` INTEGER NOT NULL, PRIMARY KEY(`userId`, `contentKeyLocal`))",
            )
            database.execSQL(
                "CREATE TABLE IF NOT EXISTS `cloud_progress` (`userId` INTEGER NOT NULL, `contentKey` TEXT NOT NULL, `mediaType` TEXT NOT NULL, `tmdbId` INTEGER NOT NULL, `season` INTEGER, `episode` INTEGER, `title` TEXT, `positionMs` INTEGER NOT NULL, `durationMs` INTEGER NOT NULL, `completed` INTEGER NOT NULL, `hidden` INTEGER NOT NULL, `eventAt` INTEGER NOT NULL, `revision` INTEGER NOT NULL, `deviceType` TEXT, `deviceName` TEXT, `appliedLocally` INTEGER NOT NULL, `appliedMediaPath` TEXT, `appliedSourceId` TEXT, `appliedLastPlayed` INTEGER, PRIMARY KEY(`userId`, `contentKey`))",
            )
            // Serves lookups that filter cloud_progress by user and appliedMediaPath together, or
            // by user alone as the leading column.
            database.execSQL(
                "CREATE INDEX IF NOT EXISTS `idx_cloud_progress_applied` ON `cloud_progress` (`userId`, `appliedMediaPath`)",
            )
            // Keyed by userId alone, so it holds at most one row per user.
            database.execSQL(
                "CREATE TABLE IF NOT EXISTS `progress_sync_state` (`userId` INTEGER NOT NULL, `cursor` INTEGER NOT NULL, `lastPullAt` INTEGER, `lastSyncAt` INTEGER, `skewMs` INTEGER NOT NULL, `importDecision` TEXT, `serverEnabled` INTEGER NOT NULL, `serverReason` TEXT, `reportIntervalSec` INTEGER NOT NULL, PRIMARY KEY(`userId`))",
            )
            Log.i("AppDatabase", "[ProgressSync] Migration 37->38: progress sync tables created")
        }
    }
