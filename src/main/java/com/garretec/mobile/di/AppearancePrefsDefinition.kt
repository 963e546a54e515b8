/*
 * Builds AppearancePrefs for Koin from the scope's Android context and ignores the parameters
 * holder.
 */
package com.garretec.mobile.di

import app.appearance.AppearancePrefs
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

fun appearancePrefsDefinition(scope: Scope, parameters: ParametersHolder) =
    AppearancePrefs(scope.androidContext())
