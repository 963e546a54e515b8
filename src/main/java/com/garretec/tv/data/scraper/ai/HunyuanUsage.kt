/*
 * Holds three optional token counts for prompt, completion and total.
 */
package com.garretec.tv.data.scraper.ai

internal data class HunyuanUsage(
    val prompt_tokens: Int?,
    val completion_tokens: Int?,
    val total_tokens: Int?
)
