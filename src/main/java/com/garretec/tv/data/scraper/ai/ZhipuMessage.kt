/*
 * A single chat message: its role and its text content.
 */
package com.garretec.tv.data.scraper.ai

data class ZhipuMessage(val role: String, val content: String)
