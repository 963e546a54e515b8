package com.garretec.tv.data.repository

import timber.log.Timber

/**
 * Dependent rows go before the source row, and preference cleanup runs last, once the source is
 * already gone.
 */
internal suspend fun MediaSourceRepositoryImpl.deleteSourceContinuation(id: String) {
            // Clean up playback history for this source
            val deleted = database.historyDao().deleteByMediaSourceId(id)
            Timber.i("🗑️ Deleted $deleted playback history records for source $id")

            database.mediaDao().deleteBySourceId(id)
            sourceDao.deleteSourceById(id)

            // Clean up version preferences referencing deleted sources
            database.mediaVersionPreferenceDao().cleanDeletedSources()
        }
