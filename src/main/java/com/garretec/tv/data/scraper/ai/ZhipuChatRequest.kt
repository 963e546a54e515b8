/*
 * Chat request body; thinking and temperature default to null, optional.
 */
package com.garretec.tv.data.scraper.ai

data class ZhipuChatRequest(
    val model: String,
    val messages: List<ZhipuMessage>,
    val thinking: ZhipuThinking? = null,
    val temperature: Double? = null,
)
