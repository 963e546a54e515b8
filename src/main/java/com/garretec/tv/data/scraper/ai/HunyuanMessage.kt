/*
 * A single chat message pairing a role with its text content.
 */
package com.garretec.tv.data.scraper.ai

internal data class HunyuanMessage(
    val role: String,
    val content: String
)
