/*
 * Picks at most one AI scraper from the Koin scope, checking providers in a fixed order: Zhipu,
 * then SiliconFlow, then Hunyuan. A provider qualifies if its built-in key list is non-empty or
 * the settings hold a non-blank key for it.
 */
package com.garretec.mobile.di

import app.settings.AppSettings
import com.garretec.tv.data.scraper.ai.AIScraper
import com.garretec.tv.data.scraper.ai.HunyuanAIScraper
import com.garretec.tv.data.scraper.ai.SiliconFlowAiScraper
import com.garretec.tv.data.scraper.ai.ZhipuAiScraper
import com.garretec.tv.util.ApiKeys
import org.koin.core.scope.Scope

fun provideAiScraper(settings: AppSettings, scope: Scope): AIScraper? {
	// The first match wins. If both Zhipu and SiliconFlow keys exist, only the Zhipu scraper is
	// resolved. With no keys at all, the result is null.
	return when {
		ApiKeys.zhipuKeys().isNotEmpty() || !settings.getZhipuApiKey().isNullOrBlank() -> scope.get(ZhipuAiScraper::class, null, null)
		ApiKeys.siliconFlowKeys().isNotEmpty() || !settings.getSiliconFlowApiKey().isNullOrBlank() -> scope.get(SiliconFlowAiScraper::class, null, null)
		ApiKeys.hunyuanKeys().isNotEmpty() || !settings.getHunyuanApiKey().isNullOrBlank() -> scope.get(HunyuanAIScraper::class, null, null)
		else -> null
	}
}
