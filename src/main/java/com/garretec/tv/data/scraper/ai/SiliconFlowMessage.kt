/*
 * Role and text of one chat message, used when sending and receiving.
 */
package com.garretec.tv.data.scraper.ai

data class SiliconFlowMessage(
    val role: String,
    val content: String
)
