/*
 * Registers one shared GetContinueWatchingUseCase that combines playback history with the media
 * DAO; Koin supplies both dependencies and reuses the instance everywhere.
 */
package com.garretec.mobile.di

import com.garretec.mobile.domain.playback.GetContinueWatchingUseCase
import com.garretec.mobile.domain.playback.PlaybackHistoryRepository
import com.garretec.tv.data.database.dao.MediaDao
import org.koin.core.annotation.Single

@Single
fun getContinueWatchingUseCase(
    playbackHistoryRepository: PlaybackHistoryRepository,
    mediaDao: MediaDao,
): GetContinueWatchingUseCase {
    return GetContinueWatchingUseCase(playbackHistoryRepository, mediaDao)
}
