package com.garretec.mobile.ui.settings

import com.garretec.tv.data.scraper.ai.CustomAIProviderConfig

class AiPromptSubmitHandler(
    private val state: CustomAiViewModel,
    private val settings: CustomAIProviderConfig
) : (String) -> Unit {
    override fun invoke(it: String) {
        // Only the API key changes; every other field of settings is kept before saving.
        val s = settings.copy(apiKey = it)
        state.saveConfig(s)
    }
}
