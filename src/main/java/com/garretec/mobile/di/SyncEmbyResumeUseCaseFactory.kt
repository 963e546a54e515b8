/*
 * Builds the SyncEmbyResumeUseCase from media source, network credential and playback history
 * repositories resolved from this scope.
 */
package com.garretec.mobile.di

import com.garretec.mobile.domain.emby.SyncEmbyResumeUseCase
import com.garretec.mobile.domain.playback.PlaybackHistoryRepository
import com.garretec.tv.data.repository.MediaSourceRepository
import com.garretec.tv.data.repository.NetworkCredentialsRepository
import org.koin.core.scope.Scope

fun Scope.provideSyncEmbyResumeUseCase(): SyncEmbyResumeUseCase {
	// The argument order follows the SyncEmbyResumeUseCase constructor. The scope itself is passed
	// to EmbyApiClientFactory3 instead of a resolved client.
	return SyncEmbyResumeUseCase(get(MediaSourceRepository::class, null), get(NetworkCredentialsRepository::class, null), EmbyApiClientFactory3(this), get(PlaybackHistoryRepository::class, null))
}
