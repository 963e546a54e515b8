/*
 * Builds the single RoutingAIScraper from Koin. It wires in a live on/off check from AppSettings
 * and a custom scraper resolved right away, plus two remote scrapers built inside lambdas.
 */
package com.garretec.mobile.di

import com.garretec.tv.data.scraper.ai.CustomAIScraper
import com.garretec.tv.data.scraper.ai.OpenRouterAIScraper
import com.garretec.tv.data.scraper.ai.GarretecAIScraper
import com.garretec.tv.data.scraper.ai.RoutingAIScraper
import kotlinx.serialization.json.Json
import okhttp3.OkHttpClient
import org.koin.core.annotation.Single
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import app.settings.AppSettings

@Single
fun aiScraper(scope: Scope): RoutingAIScraper {
    // Settings is fetched once, but the lambdas below read its properties on every call, so
    // changes to the toggle, token or server URL apply without rebuilding the scraper.
    val settings = scope.get<AppSettings>()
    // The remote scrapers resolve their dependencies from the scope only when first needed.
    return RoutingAIScraper(
        enabled = { settings.aiScrapingEnabled },
        custom = scope.get<CustomAIScraper>(),
        garretec = {
            GarretecAIScraper(
                client = scope.get<OkHttpClient>(named("httpClient")),
                json = scope.get<Json>(),
                accessTokenProvider = { settings.garretecAccessToken?.takeIf { it.isNotBlank() } },
                serverBaseUrlProvider = {
                    settings.garretecServerUrl?.takeIf { it.isNotBlank() } ?: "https://backend.example"
                },
            )
        },
        openRouter = { OpenRouterAIScraper(scope.get<OkHttpClient>(named("httpClient")), scope.get<Json>()) },
    )
}
