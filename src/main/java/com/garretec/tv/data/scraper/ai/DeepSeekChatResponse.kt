/*
 * Chat completion reply holding the returned choices, each wrapping a message.
 */
package com.garretec.tv.data.scraper.ai

internal data class DeepSeekChatResponse(
    val choices: List<DeepSeekChoice>
)
