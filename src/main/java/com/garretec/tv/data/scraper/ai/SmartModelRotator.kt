package com.garretec.tv.data.scraper.ai

import timber.log.Timber
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.max
import kotlin.math.min
import kotlin.random.Random

/**
 * Smart Model Rotator - Load balancing with weighted random selection.
 * 
 * Features:
 * - Weighted random selection based on success rate
 * - Cooldown after failures with error type detection
 * - Cooldown state partitioned by scope
 */
class SmartModelRotator(
    private val models: List<String> = DEFAULT_MODELS,
    scope: String? = null
) {

    /**
     * Without a scope, each instance keys its cooldowns by its own identity hash, so unscoped
     * instances do not share cooldowns with each other.
     */
    private val scopeKey: String = scope ?: "instance@${System.identityHashCode(this)}"
    
    /**
     * Stats are held per instance, while cooldowns and anomalies live in the shared CooldownStore.
     */
    data class ModelStat(
        var successCount: Int = 0,
        var failureCount: Int = 0,
        var lastUsedMs: Long = 0L,
        var weight: Double = 1.0
    )
    
    private val random = Random.Default
    private val stats = ConcurrentHashMap<String, ModelStat>()
    private var isAiServiceEnabled = true  // Service-level switch
    
    companion object {
        // Scope constants — used to partition the process-wide cooldown/anomaly
        // store so Hunyuan/SiliconFlow model failures don't contend with Zhipu.
        const val SCOPE_HUNYUAN = "hunyuan"
        const val SCOPE_ZHIPU = "zhipu"
        const val SCOPE_SILICONFLOW = "siliconflow"

        val REASONING_MODELS = listOf(
            "Qwen/Qwen3-8B",
            "deepseek-ai/DeepSeek-R1-0528-Qwen3-8B",
        )

        // SiliconFlow models
        val SILICONFLOW_MODELS = listOf(
            "THUDM/GLM-4-9B-0414",
            "Qwen/Qwen3-8B"
        )
        
        // Zhipu models
        val ZHIPU_MODELS = listOf(
            "glm-4-flash-250414"
        )

        // Default Zhipu model for reasoning
        const val ZHIPU_REASONING_DEFAULT_MODEL = "glm-4-flash-250414"
        
        // Hunyuan models
        // NOT_RECOMMENDED_MODELS is empty
        private val NOT_RECOMMENDED_MODELS = emptyList<String>()
        val HUNYUAN_MODELS = listOf("hunyuan-lite")
        
        private val DEFAULT_MODELS = listOf(
            "glm-4-flash-250414",  // Zhipu
            "THUDM/GLM-4-9B-0414",  // SiliconFlow
            "hunyuan-lite",         // Hunyuan
            "Qwen/Qwen3-8B"        // SiliconFlow
        )
        
        // Cooldown settings
        const val DISABLED_MODEL_COOLDOWN_MS = 1800000L // 30 minutes
        const val ANOMALY_THRESHOLD = 3

        // REASONING timeout and concurrency
        const val REASONING_TIMEOUT_MS = 90_000L
        const val REASONING_CONCURRENCY = 2
    }

    /**
     * cooldownMs is read only for PAYMENT_REQUIRED and the fallback branch; the two zero entries
     * use DISABLED_MODEL_COOLDOWN_MS instead.
     */
    enum class ErrorType(val cooldownMs: Long) {
        AUTH_ERROR(0),           // 401/403: cooled down for DISABLED_MODEL_COOLDOWN_MS
        INVALID_REQUEST(0),      // 400: cooled down for DISABLED_MODEL_COOLDOWN_MS
        PAYMENT_REQUIRED(1800000L), // 402: all models of the scope cool down, 30 minutes
        RATE_LIMIT(1800000L),    // 429: 30 minutes
        SERVER_ERROR(300000L),   // 5xx: 5 minutes
        TIMEOUT(30000L),         // 30 seconds
        JSON_PARSE_ERROR(30000L), // 30 seconds
        EMPTY_RESPONSE(60000L),  // 1 minute
        NETWORK_ERROR(30000L)    // 30 seconds
    }
    
    /**
     * Select a model using weighted random selection.
     * Returns null if the service is disabled or every model is in cooldown.
     */
    fun selectModel(): String? {
        val now = System.currentTimeMillis()
        
        if (!isAiServiceEnabled) {
            return null
        }

        // A model with no stored cooldown reads as 0, so it is available; a cooldown ending
        // exactly at now also counts as expired.
        val available = models.filter { getCooldownUntil(it) <= now }
        
        if (available.isEmpty()) {
            val earliestAvailable = getEarliestAvailableTime(now)
            val cooldownRemaining = earliestAvailable?.let { it - now }
            // Logs -1 when there are no models.
            Timber.w("[AI_SCRAPE] SmartModelRotator all models in cooldown, unavailable for ${cooldownRemaining ?: -1}ms scope=$scopeKey")
            return null
        }
        
        val weights = available.map { model ->
            val stat = stats[model] ?: ModelStat()
            // Example: 3 successes and 1 failure give total 4 and rate 0.75, so weight 1.0 becomes
            // 0.75.
            val total = stat.successCount + stat.failureCount
            val successRate = if (total > 0) stat.successCount.toDouble() / total else 1.0
            // The 0.1 floor keeps every available model selectable, even one whose weight was set
            // to 0.0.
            max(0.1, stat.weight * successRate)
        }
        
        val totalWeight = weights.sum()
        if (totalWeight <= 0) {
            return available[0]
        }
        
        // Roulette pick. Example: weights [1.0, 0.5] and target 1.2 leave 0.2 after the first
        // model and go negative on the second, so the second model is chosen.
        var target = random.nextDouble() * totalWeight
        for (i in available.indices) {
            target -= weights[i]
            if (target <= 0) {
                return available[i]
            }
        }
        
        // Covers floating-point rounding that leaves target slightly above zero after the loop.
        return available.last()
    }
    
    /**
     * Report a successful API call.
     */
    fun recordSuccess(model: String) {
        CooldownStore.anomalies.remove(keyFor(model))
        
        val stat = stats.getOrPut(model) { ModelStat() }
        stat.successCount++
        stat.lastUsedMs = System.currentTimeMillis()
        // Weight rises by 0.1 per success, capped at 1.0, so a model at 0.0 needs ten successes to
        // get back to full weight.
        stat.weight = min(1.0, stat.weight + 0.1)
        
        Timber.d("[AI_SCRAPE] Model $model success: totalSuccess=${stat.successCount}, weight=${String.format("%.2f", stat.weight)}")
    }

    fun reportError(model: String, errorMessage: String, httpStatus: Int? = null) {
        val now = System.currentTimeMillis()
        recordFailure(model, errorMessage, httpStatus, now)
    }
    
    /**
     * Record a timeout failure. Cancellations other than
     * TimeoutCancellationException are ignored.
     */
    fun onTimeout(model: String, timeoutCancellationException: CancellationException) {
        val now = System.currentTimeMillis()
        // Only coroutine timeouts count as failures; other cancellations leave the model's
        // cooldown and stats untouched.
        if (timeoutCancellationException is kotlinx.coroutines.TimeoutCancellationException) {
            recordFailure(model, "timeout", null, now)
        }
    }
    
    /**
     * Record a failure based on error type.
     */
    fun recordFailure(model: String, errorMessage: String, httpStatus: Int?, now: Long) {
        // The HTTP status wins over the message, and messages are matched by substring in this
        // order. For example, "json timeout" maps to TIMEOUT. An unmatched status such as 404
        // falls through to the message checks.
        val errorType = when {
            httpStatus == 401 || httpStatus == 403 -> ErrorType.AUTH_ERROR
            httpStatus == 400 -> ErrorType.INVALID_REQUEST
            httpStatus == 402 -> ErrorType.PAYMENT_REQUIRED
            httpStatus == 429 -> ErrorType.RATE_LIMIT
            httpStatus != null && httpStatus >= 500 -> ErrorType.SERVER_ERROR
            errorMessage.contains("timeout", ignoreCase = true) -> ErrorType.TIMEOUT
            errorMessage.contains("json", ignoreCase = true) -> ErrorType.JSON_PARSE_ERROR
            errorMessage.contains("empty", ignoreCase = true) -> ErrorType.EMPTY_RESPONSE
            errorMessage.contains("network", ignoreCase = true) -> ErrorType.NETWORK_ERROR
            else -> ErrorType.NETWORK_ERROR  // unknown → retryable
        }
        
        // Note: AUTH_ERROR and INVALID_REQUEST trigger a 30-minute cooldown,
        // but service continues running and model can still be used after cooldown expires.

        val httpStatusTag = httpStatus?.toString() ?: "null"

        when (errorType) {
            ErrorType.AUTH_ERROR -> {
                setCooldown(now + DISABLED_MODEL_COOLDOWN_MS, model)
                val stat = stats.getOrPut(model) { ModelStat() }
                stat.failureCount++
                stat.weight = 0.0  // Lowest selection weight
                Timber.w("[AI_SCRAPE] SmartModelRotator disabled model=%s errorType=%s http=%s (model disabled, service continues)", model, errorType.name, httpStatusTag)
            }
            ErrorType.INVALID_REQUEST -> {
                setCooldown(now + DISABLED_MODEL_COOLDOWN_MS, model)
                val stat = stats.getOrPut(model) { ModelStat() }
                stat.failureCount++
                stat.weight = 0.0  // Lowest selection weight
                Timber.w("[AI_SCRAPE] SmartModelRotator disabled model=%s errorType=%s http=%s (model disabled, service continues)", model, errorType.name, httpStatusTag)
            }
            ErrorType.PAYMENT_REQUIRED -> {
                // A 402 cools every model in this scope. The reported model is set separately in
                // case it is not in models. Stats are not changed.
                models.forEach { candidate ->
                    setCooldown(now + errorType.cooldownMs, candidate)
                }
                setCooldown(now + errorType.cooldownMs, model)
                Timber.w("[AI_SCRAPE] account request rejected http=402; all models cooling down for %dms scope=%s", errorType.cooldownMs, scopeKey)
            }
            else -> {
                setCooldown(now + errorType.cooldownMs, model)
                val stat = stats.getOrPut(model) { ModelStat() }
                stat.failureCount++
                stat.lastUsedMs = now
                // The weight drops by 0.1 per failure but stays at or above 0.1.
                stat.weight = max(0.1, stat.weight - 0.1)
                Timber.w("[AI_SCRAPE] SmartModelRotator cooldown model=%s errorType=%s http=%s cooldownMs=%d", model, errorType.name, httpStatusTag, errorType.cooldownMs)
            }
        }
    }
    
    /**
     * Check if a specific model is available (not in cooldown).
     */
    fun isModelAvailable(model: String): Boolean {
        val now = System.currentTimeMillis()
        
        if (!isAiServiceEnabled) {
            return false
        }
        
        return getCooldownUntil(model) <= now
    }
    
    /** The models not in cooldown, in configured order. */
    fun getModelsInRotation(): List<String> = models.filter { isModelAvailable(it) }

    /** The weighted pick, or the first model when every model is cooling down. */
    fun getNextModel(): String = selectModel() ?: models.first()

    /**
     * Check if AI service is enabled (global disable check).
     */
    fun isAiServiceEnabled(): Boolean {
        return isAiServiceEnabled
    }
    
    /**
     * Get the earliest time when any model becomes available.
     */
    fun getEarliestAvailableTime(now: Long): Long? {
        if (models.isEmpty()) return null
        // Clamping to now makes any model not in cooldown report now, never a past time.
        return models.minOf { modelName ->
            val cooldownUntil = getCooldownUntil(modelName)
            max(cooldownUntil, now)
        }
    }
    
    /**
     * Returns the earliest time at which any model is available (never before now),
     * or null if there are no models.
     */
    fun getNextAvailableMs(): Long? {
        val now = System.currentTimeMillis()
        return getEarliestAvailableTime(now)
    }

    fun reset() {
        // Clears only this scope's keys for this instance's models; other instances sharing the
        // scope lose these cooldowns too.
        models.forEach {
            CooldownStore.cooldownUntil.remove(keyFor(it))
            CooldownStore.anomalies.remove(keyFor(it))
        }
        stats.clear()
        isAiServiceEnabled = true
        Timber.i("[AI_SCRAPE] SmartModelRotator reset, service re-enabled scope=$scopeKey")
    }

    // --- Scoped state store -------------------------------------------------
    // All cooldown/anomaly state lives in process-wide objects keyed by
    // "<scope>|<model>" so that instances tagged with different scopes cannot
    // contend on the same model name.
    object CooldownStore {
        val cooldownUntil = ConcurrentHashMap<String, Long>()
        val anomalies = ConcurrentHashMap<String, AtomicInteger>()
    }

    fun keyFor(model: String): String = "$scopeKey|$model"

    fun getCooldownUntil(model: String): Long = CooldownStore.cooldownUntil[keyFor(model)] ?: 0L

    fun setCooldown(untilMs: Long, model: String) {
        // Keeps the later deadline, so a 30-second timeout never shortens an existing 30-minute
        // rate-limit cooldown.
        CooldownStore.cooldownUntil.merge(keyFor(model), untilMs) { old, new -> maxOf(old, new) }
    }
}
