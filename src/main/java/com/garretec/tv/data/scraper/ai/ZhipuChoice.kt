/*
 * One returned choice, wrapping the message the model sent back.
 */
package com.garretec.tv.data.scraper.ai

data class ZhipuChoice(val message: ZhipuMessage)
