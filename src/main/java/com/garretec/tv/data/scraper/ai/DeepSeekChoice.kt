/*
 * One completion choice, wrapping the message that the model returned.
 */
package com.garretec.tv.data.scraper.ai

internal data class DeepSeekChoice(
    val message: DeepSeekMessage
)
