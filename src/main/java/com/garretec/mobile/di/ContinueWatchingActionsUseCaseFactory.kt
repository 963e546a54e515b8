/*
 * Koin factory that builds a ContinueWatchingActionsUseCase from the playback history repository
 * and the Emby resume sync use case, both resolved from the scope it is given. The parameters
 * holder is unused.
 */
package com.garretec.mobile.di

import com.garretec.mobile.domain.emby.SyncEmbyResumeUseCase
import com.garretec.mobile.domain.playback.ContinueWatchingActionsUseCase
import com.garretec.mobile.domain.playback.PlaybackHistoryRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Declared as an object because it holds no state, so one instance can serve every resolution.
 */
object ContinueWatchingActionsUseCaseFactory : Function2<Scope, ParametersHolder, ContinueWatchingActionsUseCase> {
	override fun invoke(
		s: Scope,
		p: ParametersHolder
	): ContinueWatchingActionsUseCase {
		return ContinueWatchingActionsUseCase(playbackHistoryRepository = s.get(PlaybackHistoryRepository::class, null, null), syncEmbyResumeUseCase = s.get(SyncEmbyResumeUseCase::class, null, null))
	}
}
