/*
 * Turns a filename into a title result by asking reasoning models one after another, behind a
 * length check, a 2000-call daily cap and a result cache. The filename is masked first, and that
 * masked text is both the source of the cache key and the only text passed to parseWithModel. Each
 * attempt takes its model from reasoningModelRotator. The rotator is told of every success, error
 * and cancellation, and it may return null when all models are cooling down. HTTP 400, 401 and 403
 * stop the parse at once, while other failures move on to the next attempt.
 */
package com.garretec.tv.data.scraper.ai

import java.util.concurrent.CancellationException
import timber.log.Timber
import retrofit2.HttpException

/**
 * 语义推理模型解析。
 *
 * 使用 [SmartModelRotator.getReasoningModels] 的推理模型列表。
 * 遍历推理模型列表，成功立即返回。
 *
 * @param filename 原始文件名
 * @return 解析结果，失败返回 null
 */
internal suspend fun SiliconFlowAiScraper.parseWithReasoning(filename: String): AIParseResult? {
    val logger = Timber.Forest

    // Names over 500 characters return before the counter or cache is touched, so they use none of
    // the daily quota.
    if (filename.length > 500) {
        logger.w("[REASONING] Filename too long: ${filename.length}")
        return null
    }

    // Called before dailyCallCount is read, so the limit check sees the counter after any reset.
    resetDailyCountIfNewDay()

    // 2000 次/天限流
    if (dailyCallCount.get() >= 2000) {
        logger.w("[REASONING] Daily limit reached: 2000")
        // Here null is reported, while the cooldown path below reports a wait time instead.
        AIContextUpdater.reportValue(null)
        return null
    }

    val masked = maskSensitiveNumbers(filename)
    // Two filenames that mask and clean to the same text share one cached result.
    val cacheKey = "reasoning:${cleanTitle(masked)}"

    // The lock is held only for the lookup and released before any network call, so two concurrent
    // misses on the same key can both query models.
    synchronized(cacheLock) {
        aiCache[cacheKey]?.let { cached ->
            logger.d("[REASONING] Cache HIT for: ${masked.take(30)}")
            return cached
        }
    }

    logger.d("[REASONING] Cache MISS for: ${masked.take(30)}")
    logger.i("[REASONING] Daily count: ${dailyCallCount.get()}/2000")

    // This list only sets the number of attempts and feeds the trace log; each attempt's model
    // comes from selectModel(). For example, 3 listed models give at most 3 attempts.
    val models = SmartModelRotator.getReasoningModels()
    val totalStart = System.currentTimeMillis()
    logger.i(
        "[REASONING][Trace] parseWithReasoning start file=%s models=%s",
        masked.take(50),
        models.joinToString(",")
    )

    modelLoop@ for (attempt in models.indices) {
        // A null config ends the loop early instead of using up the remaining attempts.
        val cfg = reasoningModelRotator.selectModel()
        if (cfg == null) {
            logger.w("[REASONING] All reasoning models in cooldown")
            // Hand the wait until the next model is available to AIContextUpdater
            val waitMs = reasoningModelRotator.getNextAvailableMs()
            AIContextUpdater.reportValue(waitMs)
            break@modelLoop
        }

        try {
            // Count every attempt, including failed ones.
            dailyCallCount.incrementAndGet()
            val attemptStart = System.currentTimeMillis()
            logger.i(
                "[REASONING][Trace] model start file=%s model=%s thinking=%s",
                masked.take(50), cfg, false
            )
            logger.i("[REASONING] Trying model: $cfg for filename: ${masked.take(50)}")

            // The masked text is sent, never the raw filename.
            val result = parseWithModel(masked, cfg)
            val elapsed = System.currentTimeMillis() - attemptStart

            // A non-null result with a blank preferredTitle counts as empty: it is not cached, and
            // the rotator records neither success nor error for it.
            if (result != null && result.preferredTitle.isNotBlank()) {
                synchronized(cacheLock) { aiCache[cacheKey] = result }
                reasoningModelRotator.recordSuccess(cfg)
                logger.i(
                    "[REASONING][Trace] model finish file=%s model=%s duration=%dms status=success totalElapsed=%dms",
                    masked.take(50), cfg, elapsed, System.currentTimeMillis() - totalStart
                )
                logger.i("[REASONING] SUCCESS model=$cfg duration=${elapsed}ms result={title_zh=${result.titleZh}, title_en=${result.titleEn}, year=${result.year}, confidence=${result.confidence}}")
                return result  // ← Immediate return on success
            } else {
                logger.w(
                    "[REASONING][Diagnosis] file=%s model=%s duration=%dms stage=model status=empty localBlock=none",
                    masked.take(50),
                    cfg,
                    elapsed
                )
                logger.w("[REASONING] Model $cfg returned empty result after ${elapsed}ms")
                // Empty result: try the next model
            }
        } catch (e: HttpException) {
            reasoningModelRotator.reportError(cfg, "HTTP", e.code())
            logger.w(
                "[REASONING][Diagnosis] file=%s model=%s stage=model status=http_%d localBlock=none",
                masked.take(50),
                cfg,
                e.code()
            )
            logger.w(e, "[REASONING] HTTP error ${e.code()} for model: $cfg")
            // For example, a 429 is reported and the next attempt runs, but a 401 returns null
            // with no further models tried.
            if (e.code() == 401 || e.code() == 403 || e.code() == 400) return null
            continue@modelLoop
        } catch (e: CancellationException) {
            // Notify the rotator before propagating the cancellation
            reasoningModelRotator.onTimeout(cfg, e)
            // This catch sits before the generic Exception handler, so cancellation propagates
            // instead of being logged and skipped.
            throw e
        } catch (e: Exception) {
            // Reported by class name with no status code; the daily count raised for this attempt
            // stays.
            reasoningModelRotator.reportError(cfg, e::class.java.simpleName, null)
            logger.w(
                "[REASONING][Diagnosis] file=%s model=%s stage=model status=%s localBlock=none",
                masked.take(50),
                cfg,
                e::class.java.simpleName
            )
            logger.w(e, "[REASONING] Model $cfg failed")
        }
    }

    // Reached when the attempts run out or every model is cooling down.
    logger.w(
        "[REASONING][Trace] parseWithReasoning failed file=%s totalElapsed=%dms",
        masked.take(50),
        System.currentTimeMillis() - totalStart
    )
    logger.w("[REASONING] All reasoning models failed for: ${masked.take(50)}")
    return null
}
