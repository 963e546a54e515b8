/*
 * One completion choice, wrapping the message the model returned.
 */
package com.garretec.tv.data.scraper.ai

data class SiliconFlowChoice(
    val message: SiliconFlowMessage
)
