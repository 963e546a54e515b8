/*
 * Builds TokenStore from the Android context held by Koin, and shows the localized add-source host
 * label as a composable.
 */
package com.garretec.mobile.di

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.garretec.mobile.data.garretec.TokenStore
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import resources.StringResources

class TokenStoreDefinition : (Scope, ParametersHolder) -> TokenStore {
    override fun invoke(scope: Scope, params: ParametersHolder): TokenStore {
        // Each resolution through this definition constructs a new TokenStore, so whether
        // instances are shared depends on how the definition is registered.
        return TokenStore(scope.androidContext())
    }
}

val addSourceHostLabel: @Composable () -> Unit = {
    Text(stringResource(StringResources.add_source_host))
}
