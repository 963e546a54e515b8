/*
 * Builds ResolveMediaVersionsUseCase from the local, playback-history and source repositories plus
 * every registered RemoteVersionProvider. It also defines a composable that shows the add-source
 * display-name label.
 */
package com.garretec.mobile.di

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.garretec.mobile.R
import com.garretec.mobile.domain.detail.version.RemoteVersionProvider
import com.garretec.mobile.domain.detail.version.ResolveMediaVersionsUseCase
import com.garretec.mobile.domain.playback.PlaybackHistoryRepository
import com.garretec.tv.data.repository.LocalMediaRepository
import com.garretec.tv.data.repository.MediaSourceRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * getAll gathers every definition bound to RemoteVersionProvider, so a new remote provider is
 * picked up by binding it to that type, with no edit here. If none are bound, the list is empty
 * rather than an error.
 */
val ResolveMediaVersionsUseCaseFactory: (Scope, ParametersHolder) -> ResolveMediaVersionsUseCase =
    { scope: Scope, _: ParametersHolder ->
        ResolveMediaVersionsUseCase(
            localRepo = scope.get<LocalMediaRepository>(),
            historyRepo = scope.get<PlaybackHistoryRepository>(),
            remoteProviders = scope.getAll<RemoteVersionProvider>(),
            sourceRepo = scope.get<MediaSourceRepository>()
        )
    }

val ADD_SOURCE_DISPLAY_NAME: @Composable () -> Unit =
    {
        Text(
            text = stringResource(R.string.add_source_display_name),
        )
    }
