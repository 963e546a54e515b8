package com.garretec.tv.data.scraper.ai

import com.google.gson.JsonParseException
import java.util.concurrent.atomic.AtomicInteger
import timber.log.Timber

/**
 * 共享的 AI 响应异常处理器。
 *
 * 统一异常分类 (EMPTY_CHOICES / EMPTY_CONTENT / JSON_ERROR) 与连续异常计数：
 * 同一模型连续 3 次异常后才进入冷却。
 *
 * 输入：
 *   [rotator] 当前使用的 [SmartModelRotator] 实例（用于 [SmartModelRotator.recordFailure]）。
 *   [model] 当前请求用的模型名。
 *   [tag] 日志 tag。
 *   [hasChoices] 响应级别是否含 choices 字段。false → EMPTY_CHOICES。
 *   [content] 从响应中提取的原始字符串。
 *   [parse] 调用方注入的解析实现。返回 [AIParseResult]（null=未识别）。
 *           parse 抛出的 [com.google.gson.JsonParseException] 由本函数捕获。
 *
 * 输出：[ResponseOutcome] 密封类，让调用方按子类型分发自己的后续动作。
 */
object ResponseAnomalyHandler {
    /**
     * 处理单条响应的后续。
     *
     * 规则：
     * - !hasChoices → EMPTY_CHOICES 异常
     * - content 为 null / blank → EMPTY_CONTENT 异常
     * - parse 抛 [JsonParseException] → JSON_ERROR 异常
     * - parse 返回 null 或 title 为空 → [ResponseOutcome.UnrecognizedOutcome]，
     *   同时清空该模型的连续异常计数，不冷却。
     * - 否则 → [ResponseOutcome.RecognizedOutcome]。
     *
     * 异常路径累加连续异常计数，达到 3 次时调用 [SmartModelRotator.recordFailure]，
     * 并返回 [ResponseOutcome.Anomaly]。
     */
    @Suppress("LongParameterList")
    suspend fun handle(
        rotator: SmartModelRotator,
        model: String,
        tag: String,
        hasChoices: Boolean,
        content: String?,
        parse: (String) -> AIParseResult?,
    ): ResponseOutcome {
        // EMPTY_CHOICES is checked first, so a reply with no choices is never reported as
        // EMPTY_CONTENT.
        val anomalyKind = when {
            !hasChoices -> "EMPTY_CHOICES"
            content.isNullOrBlank() -> "EMPTY_CONTENT"
            else -> null
        }
        if (anomalyKind != null) {
            return recordAnomaly(rotator, model, tag, anomalyKind, content)
        }
        // 此处 content 已非空，JSON 解析可能因半截响应抛 JsonParseException → 归为异常。
        return try {
            // The !! holds because null or blank content already returned above.
            val parsed = parse(content!!)
            val title = parsed?.preferredTitle
            if (parsed == null || title.isNullOrBlank()) {
                recordRecognizedSuccess()
                // A reply that parses but has no title still clears this model's
                // consecutive-anomaly count, so only an unbroken streak reaches cooldown.
                SmartModelRotator.CooldownStore.anomalies.remove(rotator.keyFor(model))
                Timber.d("[AI_SCRAPE] Model %s responded without a usable title (file-level, no cooldown)", model)
                ResponseOutcome.UnrecognizedOutcome
            } else {
                recordRecognizedSuccess()
                ResponseOutcome.Recognized(parsed)
            }
        } catch (je: JsonParseException) {
            // recordAnomaly may already start a cooldown; its result is dropped and a new
            // AnomalyOutcome with the same kind is returned.
            recordAnomaly(rotator, model, tag, "JSON_ERROR", content)
            ResponseOutcome.Anomaly("JSON_ERROR")
        }
    }

    @Suppress("LongParameterList")
    private fun recordAnomaly(
        rotator: SmartModelRotator,
        model: String,
        tag: String,
        kind: String,
        content: String?,
    ): ResponseOutcome.Anomaly {
        Timber.w("%s response anomaly model=%s kind=%s contentLen=%d", tag, model, kind, content?.length ?: -1)
        val now = System.currentTimeMillis()
        // Counts are shared across calls in SmartModelRotator.AnomalyCounters, keyed by
        // rotator.keyFor(model); incrementAndGet returns the new streak length, so the third
        // anomaly in a row gives 3.
        val count = SmartModelRotator.CooldownStore.anomalies
            .computeIfAbsent(rotator.keyFor(model)) { AtomicInteger() }
            .incrementAndGet()
        // 连续 3 次异常才进入冷却
        if (count >= 3) {
            // The counter is removed before recordFailure, so the next anomaly starts a new streak
            // at 1.
            SmartModelRotator.CooldownStore.anomalies.remove(rotator.keyFor(model))
            // Only kinds containing "json" map to JSON_ERROR; EMPTY_CHOICES and EMPTY_CONTENT both
            // become EMPTY_RESPONSE.
            val token = if ("json" in kind.lowercase()) "JSON_ERROR" else "EMPTY_RESPONSE"
            Timber.w(
                "[AI_SCRAPE] SmartModelRotator anomaly model=%s kind=%s consecutive=%d -> cooldown",
                model,
                kind,
                count,
            )
            rotator.recordFailure(model, token, null, now)
        } else {
            Timber.w(
                "[AI_SCRAPE] SmartModelRotator anomaly model=%s kind=%s consecutive=%d/%d (no cooldown yet)",
                model,
                kind,
                count,
                3,
            )
        }
        return ResponseOutcome.Anomaly(kind)
    }

    private suspend fun recordRecognizedSuccess() {
        AiQuotaManager.reportCompletion()
    }
}
