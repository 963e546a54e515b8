/*
 * Creates a SiliconFlowAiScraper from the scope's AppSettings and OkHttpClient and logs any
 * resolution or construction failure before rethrowing it.
 */
package com.garretec.mobile.di

import timber.log.Timber
import app.settings.AppSettings
import com.garretec.tv.data.scraper.ai.SiliconFlowAiScraper
import okhttp3.OkHttpClient
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

fun siliconFlowAiDefinition(scope: Scope, parameters: ParametersHolder): SiliconFlowAiScraper =
    try {
        val settings = scope.get<AppSettings>()
        // This OkHttpClient is the unqualified binding, not the one named playerOkHttpClient.
        SiliconFlowAiScraper(scope.get<OkHttpClient>(), settings)
    } catch (e: Exception) {
        Timber.e(e, "SiliconFlowAI init failed")
        // Rethrowing passes the original exception on to the Koin caller, so logging does not hide
        // the failure.
        throw e
    }
