package com.garretec.tv.data.scraper.ai

// ---- Data classes for DeepSeek API ----

internal data class DeepSeekChatRequest(
    val model: String,
    val messages: List<DeepSeekMessage>
)
