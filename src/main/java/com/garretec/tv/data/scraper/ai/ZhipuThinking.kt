/*
 * Thinking setting attached to a chat request; type defaults to enabled.
 */
package com.garretec.tv.data.scraper.ai

data class ZhipuThinking(val type: String = "enabled")
