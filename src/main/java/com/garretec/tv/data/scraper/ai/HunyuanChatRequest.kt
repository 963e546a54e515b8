package com.garretec.tv.data.scraper.ai

/**
 * 腾讯云混元 API 请求数据类
 * 兼容 OpenAI 格式
 */
internal data class HunyuanChatRequest(
    val model: String,
    val messages: List<HunyuanMessage>
)
