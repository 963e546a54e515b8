/*
 * Registers one PlaybackHistoryRepositoryImpl over the history and media DAOs and
 * ProgressSyncManager, exposed under the concrete type the function returns.
 */
package com.garretec.mobile.di

import com.garretec.mobile.data.playback.PlaybackHistoryRepositoryImpl
import com.garretec.mobile.data.garretec.progress.ProgressSyncManager
import com.garretec.tv.data.database.dao.HistoryDao
import com.garretec.tv.data.database.dao.MediaDao
import org.koin.core.annotation.Single

@Single
fun playbackHistoryRepository(
    historyDao: HistoryDao,
    mediaDao: MediaDao,
    progressSyncManager: ProgressSyncManager,
): PlaybackHistoryRepositoryImpl =
    PlaybackHistoryRepositoryImpl(historyDao, mediaDao, progressSyncManager)
