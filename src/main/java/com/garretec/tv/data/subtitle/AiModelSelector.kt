package com.garretec.tv.data.subtitle

import com.garretec.tv.data.scraper.ai.SmartModelRotator
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Handles AI model orchestration for [AiSubtitleSelector].
 */
class AiModelSelector(
    private val selector: AiSubtitleSelector,
    private val mediaId: String,
    private val selectionId: String,
    private val input: String
) {

  /** Maximum number of SmartModelRotator attempts before giving up. */
  private val maxRotatorAttempts = 3

  /** Per-attempt timeout in milliseconds. */
  private val attemptTimeout = 15_000L

  suspend fun select(): SubtitleGenerationResult {
    val rotator = selector.modelRotator
    var attemptedModels = 0

    // An attempt with no available model still uses up one of the three slots, so fewer than three
    // models may be called.
    repeat(maxRotatorAttempts) { attempt ->
      // Use SmartModelRotator to get next available model; skip this attempt if none
      val model = SmartModelRotator.selectModel(rotator) ?: return@repeat
      val modelId = model
      // This counts only attempts that got a model, and stays zero when the rotator had none every
      // time.
      attemptedModels++

      try {
        // Log model selection
        AnalyticsLogger.logEvent(
          event = AnalyticsLogger.HashEvent.AI_SELECTION_STARTED,
          layer = AnalyticsLogger.EventLayer.LAYER3,
          mediaId = mediaId,
          tags = mapOf(
            "selection_id" to selectionId,
            "model_name" to modelId,
            "attempt_index" to (attempt + 1).toString(),
            "input_tokens" to input.length.toString()
          )
        )

        // Attempt model call with timeout
        val result = withTimeoutOrNull(attemptTimeout) {
          selector.callAiModel(modelId, input)
        }

        // A null result is reported to the rotator as a timeout, and the loop moves on to the next
        // attempt.
        if (result != null) {
          // Success
          return SubtitleGenerationResult.Success(
            chosenTrackPath = result,
            modelUsed = modelId
          )
        } else {
          // Timeout - report to rotator
          SmartModelRotator.reportError(rotator,
            modelId,
            errorMessage = "timeout"
          )
          // Log AI timeout with model name
          AnalyticsLogger.logFailure(
            event = AnalyticsLogger.HashEvent.AI_SELECTION_STARTED,
            layer = AnalyticsLogger.EventLayer.LAYER3,
            mediaId = mediaId,
            action = "ai_timeout",
            tags = mapOf(
              "model_name" to modelId,
              "attempt" to (attempt + 1).toString()
            )
          )
        }
      } catch (e: Exception) {
        // Stop at once when the calling coroutine has been cancelled.
        currentCoroutineContext().ensureActive()
        // The timeout from withTimeoutOrNull never arrives here. A SocketTimeoutException comes
        // from the call itself and shares the "timeout" category.
        val errCategory = when {
          e is SocketTimeoutException -> "timeout"
          e is UnknownHostException -> "network_error"
          else -> "model_error"
        }
        SmartModelRotator.reportError(rotator, modelId, errorMessage = errCategory)

        // Log AI model error with model name
        AnalyticsLogger.logFailure(
          event = AnalyticsLogger.HashEvent.AI_SELECTION_STARTED,
          layer = AnalyticsLogger.EventLayer.LAYER3,
          mediaId = mediaId,
          action = "ai_model_error",
          tags = mapOf(
            "model_name" to modelId,
            "attempt" to (attempt + 1).toString(),
            "error" to (e.message ?: "unknown")
          )
        )

        // The status codes are matched as substrings of the message. A 401 or 403 ends all
        // remaining attempts with Idle instead of Error.
        if (e.message?.contains("401") == true || e.message?.contains("403") == true) {
          return SubtitleGenerationResult.Idle
        }
      }
    }

    // No model was available on any attempt
    if (attemptedModels == 0) return SubtitleGenerationResult.Idle

    // Two models called and one attempt skipped give "All 2 models failed" with pendingAiSelection
    // set to 2.
    return SubtitleGenerationResult.Error(
      message = "All $attemptedModels models failed",
      pendingAiSelection = attemptedModels
    )
  }
}
