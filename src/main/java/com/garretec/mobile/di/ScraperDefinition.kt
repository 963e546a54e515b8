/*
 * Builds CustomAIScraper from the CustomAiConfigStore resolved in the scope, which
 * customAiConfigStoreDefinition can supply.
 */
package com.garretec.mobile.di

import com.garretec.tv.data.scraper.ai.CustomAIScraper
import com.garretec.tv.data.scraper.ai.CustomAiConfigStore
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

fun customAiScraperDefinition(scope: Scope, parameters: ParametersHolder) =
    CustomAIScraper(scope.get<CustomAiConfigStore>())
