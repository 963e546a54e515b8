/*
 * Builds single-line key=value log records for a multi-layer subtitle selection flow and sends
 * them to Timber at info level under one fixed tag. The helper methods each fill a LogContext with
 * a fixed event word, and most also set a fixed result. Each helper then hands the context to
 * logEvent, which writes only the fields that are set, in a fixed order. Only the media ID passes
 * through maskSensitive; reasonCode and additionalData are written as given. The object keeps no
 * mutable state, so calls need no particular order.
 */
package com.garretec.tv.data.subtitle

import timber.log.Timber

object SubtitleLogger {
    private const val TAG = "AI_SUBTITLE"
    
    // Structured log context
    data class LogContext(
        val selectionId: String,
        val mediaId: String? = null,
        val layer: LogLayer? = null,
        val step: LogStep? = null,
        val durationMs: Long = 0,
        val result: LogResult? = null,
        val reasonCode: String? = null,
        val additionalData: Map<String, String> = emptyMap()
    ) {
        /**
         * Printing a context directly writes mediaId and additionalData exactly as stored, without
         * the masking that logEvent applies to mediaId.
         */
        override fun toString(): String {
            return "SubtitleLogContext(selectionId=$selectionId, mediaId=$mediaId, " +
                    "layer=$layer, step=$step, durationMs=$durationMs, result=$result, " +
                    "reasonCode=$reasonCode, additionalData=$additionalData)"
        }
    }
    
    /**
     * The first matching branch decides the whole result, so branch order matters. For example,
     * any value containing "token" becomes "***TOKEN***" before the URL branches are reached.
     */
    private fun maskSensitive(value: String): String {
        return try {
            when {
                value.contains("token", ignoreCase = true) -> "***TOKEN***"
                value.contains("password", ignoreCase = true) -> "***PASSWORD***"
                value.contains("api", ignoreCase = true) && value.contains("key", ignoreCase = true) -> "***API_KEY***"
                value.contains("@") && value.contains("://") -> value.replace(Regex("://[^/@]+@"), "://***@***")
                value.contains("@") -> "***@***"
                value.startsWith("http") && value.contains("://") -> {
                    try {
                        val uri = java.net.URI(value)
                        val query = uri.query?.split("&")?.joinToString("&") { param ->
                            val parts = param.split("=")
                            // A parameter without "=" or with more than one "=" (such as "a=b=c",
                            // which splits into three parts) is kept unchanged.
                            if (parts.size == 2) {
                                val paramName = parts[0]
                                when {
                                    paramName.contains("token", ignoreCase = true) -> "$paramName=***"
                                    paramName.contains("password", ignoreCase = true) -> "$paramName=***"
                                    paramName.contains("api", ignoreCase = true) && paramName.contains("key", ignoreCase = true) -> "$paramName=***"
                                    paramName.contains("secret", ignoreCase = true) -> "$paramName=***"
                                    else -> param
                                }
                            } else {
                                param
                            }
                        }
                        if (query != null) {
                            "${uri.scheme}://${uri.host}${uri.path}?$query"
                        } else {
                            "${uri.scheme}://${uri.host}${uri.path}"
                        }
                    } catch (e: Exception) {
                        // If URL parsing fails, just mask query params
                        val queryStart = value.indexOf('?')
                        if (queryStart > 0) {
                            value.substring(0, queryStart) + "?"
                        } else {
                            value
                        }
                    }
                }
                // Values over 50 characters are cut to 47 characters plus "...", so a 60-character
                // ID logs as exactly 50 characters.
                value.length > 50 -> value.take(47) + "..."
                else -> value
            }
        } catch (e: Exception) {
            // Coarse mask if anything above fails
            if (value.length > 10) value.take(7) + "***" else "***"
        }
    }
    
    // Standardized step names
    enum class LogStep(val value: String) {
        /**
         * The value strings, not the enum names, are what appear after "step=" in the log line.
         */
        SELECTION_STARTED("selection_started"),
        
        // Layer 1: MovieHash
        HASH_CALCULATION_STARTED("hash_calculation_started"),
        HASH_CALCULATION_COMPLETED("hash_calculation_completed"),
        HASH_CALCULATION_FAILED("hash_calculation_failed"),
        HASH_MATCH_FOUND("hash_match_found"),
        HASH_MATCH_FAILED("hash_match_failed"),
        
        // Layer 2: Identity Search
        SEARCH_STARTED("search_started"),
        SEARCH_COMPLETED("search_completed"),
        SHORTLIST_CREATED("shortlist_created"),
        
        // Layer 3: AI Selection
        AI_SELECTION_STARTED("ai_selection_started"),
        AI_SELECTION_COMPLETED("ai_selection_completed"),
        AI_SELECTION_FAILED("ai_selection_failed"),
        AI_CONFIDENCE_LOW("ai_confidence_low"),
        
        // Download & Extraction
        DOWNLOAD_STARTED("download_started"),
        DOWNLOAD_COMPLETED("download_completed"),
        DOWNLOAD_FAILED("download_failed"),
        ZIP_EXTRACTION_STARTED("zip_extraction_started"),
        ZIP_EXTRACTION_COMPLETED("zip_extraction_completed"),
        ZIP_EXTRACTION_FAILED("zip_extraction_failed"),
        SUBTITLE_MOUNTED("subtitle_mounted"),
        
        // Fallback
        FALLBACK_TO_MANUAL("fallback_to_manual"),
        
        // Feedback
        USER_FEEDBACK_RECEIVED("user_feedback_received")
    }
    
    /**
     * The value string is what appears after "layer=" in the log line.
     */
    enum class LogLayer(val value: String) {
        LAYER0("layer0_heuristic"),
        LAYER1("layer1_moviehash"),
        LAYER2("layer2_identity"),
        LAYER3("layer3_ai_selector")
    }
    
    /**
     * The value string is what appears after "result=" in the log line.
     */
    enum class LogResult(val value: String) {
        SUCCESS("success"),
        FAILED("failed"),
        SKIPPED("skipped"),
        TIMEOUT("timeout"),
        CIRCUIT_BREAKER_OPEN("circuit_breaker_open"),
        FALLBACK("fallback")
    }
    
    // Core logging methods
    fun logEvent(event: String, context: LogContext) {
        // Fields are appended in a fixed order, separated by spaces, and only when present. A call
        // with layer LAYER1, step HASH_MATCH_FOUND, 120 ms and SUCCESS logs "[AI_SUBTITLE]
        // success: selectionId=s1 layer=layer1_moviehash step=hash_match_found durationMs=120
        // result=success".
        val builder = StringBuilder()
        builder.append("selectionId=${context.selectionId}")
        
        if (context.mediaId != null) {
            // Mask media ID for privacy
            val maskedId = maskSensitive(context.mediaId)
            builder.append(" mediaId=$maskedId")
        }
        
        if (context.layer != null) builder.append(" layer=${context.layer.value}")
        if (context.step != null) builder.append(" step=${context.step.value}")
        // A duration of zero or less is omitted, so a default of 0 cannot be told apart from an
        // event that was not timed.
        if (context.durationMs > 0) builder.append(" durationMs=${context.durationMs}")
        if (context.result != null) builder.append(" result=${context.result.value}")
        if (context.reasonCode != null) builder.append(" reasonCode=${context.reasonCode}")
        
        // Add additional data
        if (context.additionalData.isNotEmpty()) {
            // Extra entries are joined with single spaces in the map's iteration order. Keys and
            // values are neither masked nor escaped, so a value containing a space reads like two
            // fields.
            builder.append(" ${context.additionalData.entries.joinToString(" ") { 
                "${it.key}=${it.value}" 
            }}")
        }
        
        Timber.i("[${TAG}] $event: ${builder}")
    }
    
    /**
     * The default selectionId is computed on each call, so two calls made without an ID get
     * different IDs and cannot be linked. Here, additionalData has no default and must always be
     * passed.
     */
    fun logStart(
        selectionId: String = "unknown_" + System.currentTimeMillis(),
        step: LogStep,
        layer: LogLayer? = null,
        mediaId: String? = null,
        additionalData: Map<String, String>
    ) {
        val context = LogContext(
            selectionId = selectionId,
            step = step,
            layer = layer,
            mediaId = mediaId,
            additionalData = additionalData
        )
        // Start records carry no result field.
        logEvent("start", context)
    }
    
    fun logSuccess(
        selectionId: String = "unknown_" + System.currentTimeMillis(),
        step: LogStep,
        layer: LogLayer? = null,
        mediaId: String? = null,
        durationMs: Long = 0,
        additionalData: Map<String, String>
    ) {
        val context = LogContext(
            selectionId = selectionId,
            step = step,
            layer = layer,
            mediaId = mediaId,
            durationMs = durationMs,
            result = LogResult.SUCCESS,
            additionalData = additionalData
        )
        logEvent("success", context)
    }
    
    /**
     * reasonCode must be passed, but null is allowed; with null, no reasonCode field is written.
     */
    fun logFailure(
        selectionId: String = "unknown_" + System.currentTimeMillis(),
        step: LogStep,
        layer: LogLayer? = null,
        mediaId: String? = null,
        reasonCode: String?,
        durationMs: Long = 0,
        additionalData: Map<String, String>
    ) {
        val context = LogContext(
            selectionId = selectionId,
            step = step,
            layer = layer,
            mediaId = mediaId,
            durationMs = durationMs,
            result = LogResult.FAILED,
            reasonCode = reasonCode,
            additionalData = additionalData
        )
        logEvent("failure", context)
    }
    
    /**
     * Unlike the other helpers, layer and mediaId have no defaults here and must be passed.
     * reasonCode is always set to "timeout".
     */
    fun logTimeout(
        selectionId: String = "unknown_" + System.currentTimeMillis(),
        step: LogStep,
        layer: LogLayer?,
        mediaId: String?,
        durationMs: Long = 0,
        additionalData: Map<String, String> = emptyMap()
    ) {
        val context = LogContext(
            selectionId = selectionId,
            step = step,
            layer = layer,
            mediaId = mediaId,
            durationMs = durationMs,
            result = LogResult.TIMEOUT,
            reasonCode = "timeout",
            additionalData = additionalData
        )
        logEvent("timeout", context)
    }
    
    /**
     * The step is always SEARCH_STARTED and the service is always "opensubtitles". No layer or
     * media ID is written, whatever action is passed.
     */
    fun logCircuitBreakerOpen(
        selectionId: String,
        action: String
    ) {
        val context = LogContext(
            selectionId = selectionId,
            step = LogStep.SEARCH_STARTED,
            result = LogResult.CIRCUIT_BREAKER_OPEN,
            additionalData = mapOf("service" to "opensubtitles", "action" to action, "circuit_breaker_state" to "open")
        )
        logEvent("circuit_breaker", context)
    }
    
    fun logSkipped(
        selectionId: String = "unknown_" + System.currentTimeMillis(),
        step: LogStep,
        layer: LogLayer? = null,
        mediaId: String? = null,
        reasonCode: String?,
        additionalData: Map<String, String> = emptyMap()
    ) {
        val context = LogContext(
            selectionId = selectionId,
            step = step,
            layer = layer,
            mediaId = mediaId,
            result = LogResult.SKIPPED,
            reasonCode = reasonCode,
            additionalData = additionalData
        )
        logEvent("skipped", context)
    }
    
    /**
     * The target step goes into additionalData under "fallback_to", while fromStep fills the step
     * field. No duration is passed, so the record never carries durationMs.
     */
    fun logFallback(
        selectionId: String,
        fromStep: LogStep,
        toStep: LogStep,
        layer: LogLayer? = null,
        mediaId: String? = null,
        reasonCode: String
    ) {
        val context = LogContext(
            selectionId = selectionId,
            step = fromStep,
            layer = layer,
            mediaId = mediaId,
            result = LogResult.FALLBACK,
            reasonCode = reasonCode,
            additionalData = mapOf("fallback_to" to toStep.value)
        )
        logEvent("fallback", context)
    }
}
