/*
 * Constructs the player view model for Koin by resolving nearly all of its collaborators from one
 * scope. It also passes two adapters that keep that scope for later client creation.
 */
package com.garretec.mobile.di

import com.garretec.mobile.ui.player.PlayerViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

/**
 * The ParametersHolder is not read, so every constructor argument comes from the scope or from the
 * wrappers built around it.
 */
class PlayerViewModelDefinition : Function2<Scope, ParametersHolder, PlayerViewModel> {
    /**
     * The Plex adapter takes the same three strings as the Emby factory but drops the middle one,
     * so a token passed there never reaches PlexApiFactory, which gets only the url and sid.
     * PlexApiFactory(scope) is evaluated again on every call of that lambda.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): PlayerViewModel {
        // The three qualified lookups must match their registered names exactly. The Emby and Plex
        // factories are built around this scope rather than resolved, so they need no registration
        // of their own.
        return PlayerViewModel(
            savedStateHandle = scope.get(),
            mediaRepository = scope.get(),
            mediaSourceRepository = scope.get(),
            networkCredentialsRepository = scope.get(),
            smbConfigResolver = scope.get(),
            playerBackend = scope.get(),
            subtitleRepository = scope.get(),
            webDavHttpFactory = scope.get(
                named("webDavHttpFactory"),
            ),
            dataSourceFactory = scope.get(
                named("playerDataSourceFactory"),
            ),
            subtitleExtensions = scope.get(),
            webDavSubtitleProvider = scope.get(),
            smbSubtitleProvider = scope.get(),
            playbackHistoryRepository = scope.get(),
            embyUserAgentProvider = scope.get(),
            embySenderFactory = EmbyApiClientFactory2(scope),
            plexEmbyApiClientFactory = { url: String, _: String, sid: String -> PlexApiFactory(scope)(url, sid) },
            baiduPanRepository = scope.get(),
            guangYaPanRepository = scope.get(),
            pan123Repository = scope.get(),
            cloudDriveProviderRegistry = scope.get(),
            cloudDriveStreamResolverRegistry = scope.get(),
            danmakuPreferencesRepository = scope.get(),
            featureGate = scope.get(),
            segmentController = scope.get(),
            imdbIdResolver = scope.get(),
            segmentPreferences = scope.get(),
            progressSyncManager = scope.get(),
            appScope = scope.get(named("AppScope")),
        )
    }
}
