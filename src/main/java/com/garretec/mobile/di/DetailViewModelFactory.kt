/*
 * Koin factory for DetailViewModel that takes four caller-supplied values for the item being shown
 * and resolves every other dependency from the scope.
 */
package com.garretec.mobile.di

import com.garretec.mobile.ui.detail.DetailViewModel
import okhttp3.OkHttpClient
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

/**
 * The ParametersHolder is destructured by position, so callers must pass sourceId, filePath,
 * relativePath and isEmbyFolder in that order; a missing value or one of the wrong type makes
 * resolution fail. The Emby client is the OkHttpClient qualified "embyOkHttpClient", not the
 * unqualified one. The Plex service is built by calling PlexApiFactory with this scope instead of
 * being looked up by type.
 */
val DetailViewModelFactory: (Scope, ParametersHolder) -> DetailViewModel =
    { scope: Scope, (sourceId: String?, filePath: String?, relativePath: String?, isEmbyFolder: Boolean) ->
        DetailViewModel(
            application = scope.androidContext(),
            imageLoader = scope.get(),
            sourceId = sourceId,
            filePath = filePath,
            relativePath = relativePath,
            isEmbyFolder = isEmbyFolder,
            localMediaRepository = scope.get(),
            mediaScraper = scope.get(),
            omdbRatingsRepository = scope.get(),
            tmdbService = scope.get(),
            mediaSourceRepository = scope.get(),
            networkCredentialsRepository = scope.get(),
            embyOkHttpClient = scope.get<OkHttpClient>(qualifier = named("embyOkHttpClient")),
            plexServiceDefinition = PlexApiFactory(scope),
            embyUserAgentProvider = scope.get(),
            garretecAuthRepository = scope.get(),
            garretecAuthApi = scope.get(),
            traktRepository = scope.get(),
            detailEnrichmentRepository = scope.get(),
            simklRepository = scope.get(),
            resolveEmbyTmdbMediaUseCase = scope.get(),
            resolveMediaVersionsUseCase = scope.get(),
            mediaVersionPreferenceDao = scope.get(),
            playbackHistoryRepository = scope.get(),
            mediaProbeCache = scope.get()
        )
    }
