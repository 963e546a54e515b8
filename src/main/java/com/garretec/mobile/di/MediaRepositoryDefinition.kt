/*
 * Builds LocalMediaRepositoryImpl from four scope bindings, and shows the localized add-source
 * display-name label as a composable.
 */
package com.garretec.mobile.di

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.garretec.tv.data.database.AppDatabase
import com.garretec.tv.data.repository.LocalMediaRepositoryImpl
import com.garretec.tv.data.repository.TraktRepository
import com.garretec.tv.data.scraper.MediaScraper
import com.garretec.tv.util.ImageCache
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import resources.StringResources

class MediaRepositoryDefinition : (Scope, ParametersHolder) -> LocalMediaRepositoryImpl {
    override fun invoke(scope: Scope, params: ParametersHolder): LocalMediaRepositoryImpl {
        // Dependencies are passed positionally in constructor order: database, scraper, image
        // cache, then Trakt repository. If any of these bindings is missing, the whole resolution
        // fails.
        return LocalMediaRepositoryImpl(
            scope.get<AppDatabase>(),
            scope.get<MediaScraper>(),
            scope.get<ImageCache>(),
            scope.get<TraktRepository>()
        )
    }
}

/**
 * This must run inside composition, because stringResource reads the current configuration.
 */
val addSourceDisplayNameLabel: @Composable () -> Unit = {
    Text(stringResource(StringResources.add_source_display_name))
}
