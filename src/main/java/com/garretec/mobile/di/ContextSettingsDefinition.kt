/*
 * Builds AppSettings from the Android context held by Koin, and shows the localized add-source
 * username label as a composable.
 */
package com.garretec.mobile.di

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.resources.StringResources
import app.settings.AppSettings

class AppSettingsDefinition : (Scope, ParametersHolder) -> AppSettings {
    override fun invoke(scope: Scope, params: ParametersHolder): AppSettings {
        // This needs Koin to have been started with an Android context; otherwise resolution
        // fails.
        return AppSettings(scope.androidContext())
    }
}

val addSourceUsernameLabel: @Composable () -> Unit = {
    Text(stringResource(StringResources.add_source_username))
}
