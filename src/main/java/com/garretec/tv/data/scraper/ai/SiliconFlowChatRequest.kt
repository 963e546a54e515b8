/*
 * Request body for SiliconFlow chat completions; thinking is off unless set.
 */
package com.garretec.tv.data.scraper.ai

data class SiliconFlowChatRequest(
    val model: String,
    val messages: List<SiliconFlowMessage>,
    val enable_thinking: Boolean = false
)
