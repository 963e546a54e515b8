/*
 * Chat response body holding the list of returned choices.
 */
package com.garretec.tv.data.scraper.ai

data class ZhipuChatResponse(val choices: List<ZhipuChoice>)
