/*
 * Builds NetworkCredentialsRepository from the Android context held by Koin, and shows the
 * localized add-source share-name label as a composable.
 */
package com.garretec.mobile.di

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.garretec.tv.data.repository.NetworkCredentialsRepository
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.resources.StringResources

class NetworkCredentialsRepositoryDefinition : (Scope, ParametersHolder) -> NetworkCredentialsRepository {
    override fun invoke(scope: Scope, params: ParametersHolder): NetworkCredentialsRepository {
        // The repository receives only the context and params are ignored; if Koin was started
        // without androidContext, this resolution fails.
        return NetworkCredentialsRepository(scope.androidContext())
    }
}

val addSourceShareNameLabel: @Composable () -> Unit = {
    Text(stringResource(StringResources.add_source_share_name))
}
