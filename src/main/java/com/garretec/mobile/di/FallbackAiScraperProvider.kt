/*
 * Resolves the SiliconFlow scraper as a fallback when a built-in SiliconFlow key list is non-empty
 * or the settings hold a non-blank SiliconFlow key. Otherwise it returns null.
 */
package com.garretec.mobile.di

import app.settings.AppSettings
import com.garretec.tv.data.scraper.ai.AIScraper
import com.garretec.tv.data.scraper.ai.SiliconFlowAiScraper
import com.garretec.tv.util.ApiKeys
import org.koin.core.scope.Scope

fun createFallbackAiScraper(settings: AppSettings, scope: Scope): AIScraper? {
	return when {
		ApiKeys.siliconFlowKeys().isNotEmpty() || !settings.getSiliconFlowApiKey().isNullOrBlank() -> scope.get(SiliconFlowAiScraper::class, null, null)
		else -> null
	}
}
