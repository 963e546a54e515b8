/*
 * Response body whose choices ZhipuAiScraper maps into Zhipu response types.
 */
package com.garretec.tv.data.scraper.ai

data class SiliconFlowChatResponse(
    val choices: List<SiliconFlowChoice>
)
