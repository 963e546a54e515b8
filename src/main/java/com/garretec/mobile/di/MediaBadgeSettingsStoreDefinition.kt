/*
 * Creates a MediaBadgeSettingsStore from the scope's Android context and ignores any parameters
 * passed at resolution.
 */
package com.garretec.mobile.di

import app.appearance.MediaBadgeSettingsStore
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

fun mediaBadgeSettingsStoreDefinition(scope: Scope, parameters: ParametersHolder) =
    MediaBadgeSettingsStore(scope.androidContext())
