/*
 * Creates a LogRepository from the Android context and an IO coroutine dispatcher, and defines a
 * composable label used elsewhere.
 */
package com.garretec.mobile.di

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.resources.StringResources
import com.garretec.mobile.data.log.LogRepository
import kotlinx.coroutines.CoroutineDispatcher
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

/**
 * The dispatcher is looked up by the qualifier "io", so a CoroutineDispatcher must be registered
 * under exactly that name or resolution throws.
 */
fun logRepositoryDefinition(scope: Scope, parameters: ParametersHolder) =
    LogRepository(scope.androidContext(), scope.get<CoroutineDispatcher>(named("io")))

/**
 * Renders the localized HTTP protocol label and does not touch the Koin scope.
 */
val addSourceProtocolHttpLabel: @Composable () -> Unit = {
    Text(stringResource(StringResources.add_source_protocol_http))
}
