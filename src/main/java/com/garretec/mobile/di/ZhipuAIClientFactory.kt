/*
 * Koin definition that builds ZhipuAiScraper from a configuration repository and an OkHttpClient
 * resolved from the scope, logging any construction failure.
 */
package com.garretec.mobile.di

import timber.log.Timber
import com.garretec.tv.data.scraper.ai.ZhipuAiScraper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

@Suppress("ClassName")
class ZhipuAIClientFactory : (Scope, ParametersHolder) -> ZhipuAiScraper {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ZhipuAiScraper {
        return try {
            ZhipuAiScraper(localConfigurationRepository = scope.get(), okHttpClient = scope.get())
        } catch (e: Exception) {
            // Logs the failure and rethrows it, so the Koin caller still sees it; only Exception
            // subclasses are caught, so Errors pass through without being logged.
            Timber.e(e, "ZhipuAIClient init failed")
            throw e
        }
    }
}
