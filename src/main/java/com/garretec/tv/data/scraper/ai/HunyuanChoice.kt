/*
 * One reply choice: the returned message, plus an optional index and finish_reason.
 */
package com.garretec.tv.data.scraper.ai

internal data class HunyuanChoice(
    val index: Int?,
    val message: HunyuanMessage,
    val finish_reason: String?
)
