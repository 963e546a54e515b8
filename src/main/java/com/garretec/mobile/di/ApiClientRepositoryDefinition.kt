/*
 * Builds an ApiClientRepository around the scope's registered ApiClient as a Koin definition, and
 * shows the localized add-source port label as a composable.
 */
package com.garretec.mobile.di

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.garretec.tv.data.repository.ApiClientRepository
import org.jellyfin.sdk.api.client.ApiClient
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import resources.StringResources

class ApiClientRepositoryDefinition : (Scope, ParametersHolder) -> ApiClientRepository {
    override fun invoke(scope: Scope, params: ParametersHolder): ApiClientRepository {
        // Params are ignored, so an ApiClient binding must be resolvable from this scope.
        return ApiClientRepository(scope.get<ApiClient>())
    }
}

val addSourcePortLabel: @Composable () -> Unit = {
    Text(stringResource(StringResources.add_source_port))
}
