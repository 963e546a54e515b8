/*
 * A chat message: a role label paired with its text content.
 */
package com.garretec.tv.data.scraper.ai

internal data class DeepSeekMessage(
    val role: String,
    val content: String
)
