/*
 * Decoded chat completion reply, in which only choices is non-nullable.
 */
package com.garretec.tv.data.scraper.ai

internal data class HunyuanChatResponse(
    val id: String?,
    val choices: List<HunyuanChoice>,
    val created: Long?,
    val model: String?,
    val usage: HunyuanUsage?
)
