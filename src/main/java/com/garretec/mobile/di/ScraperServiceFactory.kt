/*
 * Koin definition that assembles MediaScraper from services resolved by type, the Koin Android
 * context and the instance named AppScope. It needs the Koin application to have been started with
 * an Android context.
 */
package com.garretec.mobile.di

import com.garretec.tv.data.repository.LocalMediaRepository
import com.garretec.tv.data.scraper.MediaScraper
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

@Suppress("ClassName")
class ScraperServiceFactory : (Scope, ParametersHolder) -> MediaScraper {
    override fun invoke(scope: Scope, parameters: ParametersHolder): MediaScraper {
        // Every dependency is fetched at once except LocalMediaRepository, which inject wraps in a
        // Lazy, so it is resolved only on first access.
        return MediaScraper(
            tmdbService = scope.get(),
            fanartService = scope.get(),
            imageCache = scope.get(),
            context = scope.androidContext(),
            aiScraper = scope.get(),
            folderLockManager = scope.get(),
            scope = scope.get(qualifier = named("AppScope")),
            mediaRepositoryProvider = scope.inject<LocalMediaRepository>(),
            semanticCacheDao = scope.get(),
            aiProvider = scope.get()
        )
    }
}
