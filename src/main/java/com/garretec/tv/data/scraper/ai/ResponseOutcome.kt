package com.garretec.tv.data.scraper.ai

/**
 * Zhipu AI 响应结果的类型安全表示。
 *
 * - [Recognized]: AI 成功返回了含标题的有效识别结果
 * - [UnrecognizedOutcome]: AI 响应无异常但 title 为空（文件名没有可识别的标题）
 * - [Anomaly]: 响应存在异常
 */
sealed interface ResponseOutcome {
    data class Recognized(val result: AIParseResult) : ResponseOutcome
    object UnrecognizedOutcome : ResponseOutcome
    /**
     * kind is a free-form label; the callers here return null for every Anomaly.
     */
    data class Anomaly(val kind: String) : ResponseOutcome
}
