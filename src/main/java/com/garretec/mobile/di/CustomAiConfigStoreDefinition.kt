/*
 * Supplies CustomAiConfigStore through its static get accessor, given the scope's Android context;
 * parameters are not read.
 */
package com.garretec.mobile.di

import com.garretec.tv.data.scraper.ai.CustomAiConfigStore
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal fun customAiConfigStoreDefinition(scope: Scope, parameters: ParametersHolder) =
    CustomAiConfigStore.get(scope.androidContext())
