/*
 * Saves each entered model name at once, as a copy of the captured config with only its model
 * replaced.
 */
package com.garretec.mobile.ui.settings

import com.garretec.tv.data.scraper.ai.CustomAIProviderConfig

class AiModelQueryChangeHandler(val aiSettings: CustomAiViewModel, val config: CustomAIProviderConfig) : (String) -> Unit {

    override fun invoke(it: String) {
        val updated = config.copy(model = it)
        aiSettings.saveConfig(updated)
    }
}
