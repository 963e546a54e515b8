/*
 * Asks an AI model to pick one subtitle from a candidate list and turns its answer into a tiered
 * selection result. selectWithAi checks the list size and whether the service is enabled, then
 * builds a text prompt with buildPrompt. It runs AiModelSelector.selectModel on the IO dispatcher
 * and maps each model outcome to an AiSelectionResult variant. Every exit path logs an
 * AnalyticsLogger event under the same videoId. modelRotator hears about the model only when a
 * model actually returned output: recordSuccess for a usable pick, reportError for a bad one.
 * Coroutine cancellation is rethrown, and every other exception becomes UnexpectedError.
 */
package com.garretec.tv.data.subtitle

import com.garretec.tv.data.subtitle.AnalyticsLogger.HashEvent
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Select best subtitle using AI.
  * 
 * This method:
 * 1. Validates candidates (minimum 3, maximum 10)
 * 2. Builds prompt with video context and candidate list
 * 3. Calls AI models with fallback chain
 * 4. Validates AI response
 * 5. Applies confidence gates (>= 0.9: auto-select, >= 0.7: prompt user, < 0.7: manual)
 * 6. Returns selection result with reason and metadata
 * 
 * @param videoInfo Video information (filename, title, duration, etc.)
 * @param candidates List of subtitle candidates (3-10)
 * @param userPreferences User preferences (preferred languages, avoid languages)
 * @return AiSelectionResult with selected subtitle, confidence, reason, and model used
 */
internal suspend fun AiSubtitleSelector.selectWithAi(videoInfo: MediaInfo, candidates: List<SubtitleCandidate>, userPreferences: UserSubtitlePreferences): AiSelectionResult {
        // The start time is taken before any logging or validation, so every latency reported
        // below covers prompt building, the model call and parsing. Each exit branch measures its
        // own latency at the point it finishes.
        val startTime = System.currentTimeMillis()
        // A fresh random ID is made on each call. It goes into the started event's extras and is
        // passed to selectModel, which lets the two be matched in analytics.
        val selectionId = java.util.UUID.randomUUID().toString()
        val videoId = videoInfo.id

        // The try covers the analytics calls as well, so an exception thrown while logging also
        // ends in the generic catch and becomes UnexpectedError.
        return try {
            // The started event is logged before the size checks, so a rejected call emits a
            // started event followed by a skipped event.
            AnalyticsLogger.logStarted(
                event = HashEvent.AI_SELECTION_STARTED,
                layer = AnalyticsLogger.EventLayer.LAYER3,
                videoId = videoId,
                extras = mapOf(
                    "selection_id" to selectionId,
                    "candidates_count" to candidates.size.toString(),
                    "preferred_languages" to userPreferences.preferredLanguages.joinToString(","),
                    "video_filename" to videoInfo.originalFileName
                )
            )

            // Validate candidates
            if (candidates.size < 3) {
                // With 2 candidates, for example, the call logs a skip with reason
                // insufficient_candidates and returns without contacting any model.
                AnalyticsLogger.logSkipped(
                    event = HashEvent.AI_SELECTION_STARTED,
                    layer = AnalyticsLogger.EventLayer.LAYER3,
                    videoId = videoId,
                    skipReason = AnalyticsLogger.SkipReason.AI_CONFIDENCE_BELOW_THRESHOLD,
                    extras = mapOf(
                        "reason" to "insufficient_candidates",
                        "candidates_count" to candidates.size.toString(),
                        "min_required" to "3"
                    )
                )
                // This return leaves the function directly from inside the try expression, and the
                // result carries the caller's list as given.
                return AiSelectionResult.InsufficientCandidates(
                    candidates = candidates,
                    reason = "Not enough candidates for AI selection: ${candidates.size} (minimum: 3)"
                )
            }

            // Both bounds are inclusive: lists of exactly 3 or exactly 10 go on to the AI, and a
            // list of 11 is rejected here.
            if (candidates.size > 10) {
                AnalyticsLogger.logSkipped(
                    event = HashEvent.AI_SELECTION_STARTED,
                    layer = AnalyticsLogger.EventLayer.LAYER3,
                    videoId = videoId,
                    skipReason = AnalyticsLogger.SkipReason.AI_CONFIDENCE_BELOW_THRESHOLD,
                    extras = mapOf(
                        "reason" to "too_many_candidates",
                        "candidates_count" to candidates.size.toString(),
                        "max_allowed" to "10"
                    )
                )
                // With 12 candidates, the result holds the first 10 in list order while the reason
                // still cites 12. The model is not called, so trimming and retrying is left to the
                // caller.
                return AiSelectionResult.TooManyCandidates(
                    candidates = candidates.take(10),  // Limit to 10
                    reason = "Too many candidates for AI selection: ${candidates.size} (maximum: 10)"
                )
            }

            // Check if AI service is enabled
            if (!modelRotator.isAiServiceEnabled) {
                // The enabled check comes after the size checks, so an undersized list reports
                // insufficient_candidates even when the service is off.
                AnalyticsLogger.logSkipped(
                    event = HashEvent.AI_SELECTION_STARTED,
                    layer = AnalyticsLogger.EventLayer.LAYER3,
                    videoId = videoId,
                    skipReason = AnalyticsLogger.SkipReason.AI_SERVICE_DISABLED,
                    extras = mapOf("reason" to "ai_service_disabled")
                )
                // Skipped carries no reason of its own, and the cause is recorded only in the
                // analytics extras.
                return AiSelectionResult.Skipped
            }

            // Build prompt
            val prompt = buildPrompt(
                videoInfo = videoInfo,
                candidates = candidates,
                userPreferences = userPreferences
            )

            // Call AI models with fallback chain
            val result = withContext(Dispatchers.IO) {
                // Use AiModelSelector to call AI with fallback
                val selector = AiModelSelector()

                // A new AiModelSelector is made on every call. withContext suspends until the
                // selector returns, so its work runs off the caller's dispatcher and cancellation
                // of the caller still reaches it.
                selector.selectModel(
                    videoId = videoId,
                    selectionId = selectionId,
                    prompt = prompt
                )
            }

            // Process result
            when (result) {
                is SubtitleGenerationResult.Success -> {
                    // Latency for the success path is measured once, after the model returns and
                    // before parsing, and the same value is used for all three confidence tiers.
                    val latencyMs = System.currentTimeMillis() - startTime

                    // Parse AI response
                    val parsed = parseResponse(result.output, candidates)

                    // parseResponse gets the candidate list as well. Even so, a Valid result is
                    // matched against the candidates again below, and a missing ID is handled as a
                    // failure.
                    when (parsed) {
                        is SubtitleSelection.Valid -> {
                            // Find selected candidate
                            val selectedCandidate = candidates.find { it.candidateId == parsed.selectedId }

                            // find returns the first candidate whose candidateId equals the chosen
                            // ID, so when IDs repeat the earliest one in the list wins.
                            if (selectedCandidate != null) {
                                // Apply confidence gates
                                val selectionResult = when {
                                    // Thresholds are inclusive and are checked from highest to
                                    // lowest. For example, 0.9 is high, 0.89 and 0.7 are medium,
                                    // and 0.69 is low. Confidence is not clamped here, so a value
                                    // above 1.0 also counts as high.
                                    parsed.confidence >= 0.9f -> {
                                        // HIGH CONFIDENCE: Auto-select
                                        AnalyticsLogger.logSuccess(
                                            event = HashEvent.AI_SELECTION_COMPLETED,
                                            layer = AnalyticsLogger.EventLayer.LAYER3,
                                            videoId = videoId,
                                            latencyMs = latencyMs,
                                            extras = mapOf(
                                                "model_name" to result.modelName,
                                                "confidence" to parsed.confidence.toString(),
                                                "selected_id" to parsed.selectedId,
                                                "confidence_level" to "high",
                                                "reason" to parsed.reason
                                            )
                                        )
                                        AiSelectionResult.HighConfidence(
                                            selected = selectedCandidate,
                                            confidence = parsed.confidence,
                                            reason = parsed.reason,
                                            modelName = result.modelName,
                                            latencyMs = latencyMs
                                        )
                                    }
                                    // Medium carries the same fields as high; only the variant and
                                    // the logged confidence_level differ, and the caller uses the
                                    // variant to decide whether to ask the user.
                                    parsed.confidence >= 0.7f -> {
                                        // MEDIUM CONFIDENCE: Suggest with prompt
                                        AnalyticsLogger.logSuccess(
                                            event = HashEvent.AI_SELECTION_COMPLETED,
                                            layer = AnalyticsLogger.EventLayer.LAYER3,
                                            videoId = videoId,
                                            latencyMs = latencyMs,
                                            extras = mapOf(
                                                "model_name" to result.modelName,
                                                "confidence" to parsed.confidence.toString(),
                                                "selected_id" to parsed.selectedId,
                                                "confidence_level" to "medium",
                                                "reason" to parsed.reason
                                            )
                                        )
                                        AiSelectionResult.MediumConfidence(
                                            selected = selectedCandidate,
                                            confidence = parsed.confidence,
                                            reason = parsed.reason,
                                            modelName = result.modelName,
                                            latencyMs = latencyMs
                                        )
                                    }
                                    else -> {
                                        // LOW CONFIDENCE: Show manually
                                        AnalyticsLogger.logSkipped(
                                            event = HashEvent.AI_CONFIDENCE_LOW,
                                            layer = AnalyticsLogger.EventLayer.LAYER3,
                                            videoId = videoId,
                                            skipReason = AnalyticsLogger.SkipReason.AI_CONFIDENCE_BELOW_THRESHOLD,
                                            extras = mapOf(
                                                "model_name" to result.modelName,
                                                "confidence" to parsed.confidence.toString(),
                                                "selected_id" to parsed.selectedId,
                                                "min_threshold" to "0.7"
                                            )
                                        )
                                        // Low confidence still returns the model's pick, so the
                                        // caller can show it as a hint. Because the model produced
                                        // valid output, recordSuccess below runs for this tier
                                        // too.
                                        AiSelectionResult.LowConfidence(
                                            selected = selectedCandidate,
                                            confidence = parsed.confidence,
                                            reason = parsed.reason,
                                            modelName = result.modelName,
                                            latencyMs = latencyMs
                                        )
                                    }
                                }

                                // Record success in model rotator
                                modelRotator.recordSuccess(result.modelName)

                                // The tier result becomes the value of the if branch, and through
                                // the nested when expressions it becomes the value returned from
                                // the try.
                                selectionResult
                            } else {
                                // Selected ID not found in candidates
                                AnalyticsLogger.logFailure(
                                    event = HashEvent.AI_SELECTION_FAILED,
                                    layer = AnalyticsLogger.EventLayer.LAYER3,
                                    videoId = videoId,
                                    errorCode = AnalyticsLogger.ErrorCode.AI_MODEL_ERROR,
                                    extras = mapOf(
                                        "model_name" to result.modelName,
                                        "error" to "selected_id_not_found",
                                        "selected_id" to parsed.selectedId
                                    )
                                )

                                // Report error to model rotator
                                modelRotator.reportError(result.modelName, "selected_id_not_found")

                                // The model's output parsed but named an ID outside the list. It
                                // is reported to the rotator under a tag separate from
                                // invalid_output, so the two kinds of failure stay distinct.
                                AiSelectionResult.InvalidOutput(
                                    error = "AI selected candidate ID not found: ${parsed.selectedId}",
                                    latencyMs = latencyMs
                                )
                            }
                        }
                        is SubtitleSelection.Invalid -> {
                            // Invalid AI response
                            val latencyMs = System.currentTimeMillis() - startTime
                            // The full raw model text goes into the extras only on a parse
                            // failure, so malformed answers can be inspected.
                            AnalyticsLogger.logFailure(
                                event = HashEvent.AI_SELECTION_FAILED,
                                layer = AnalyticsLogger.EventLayer.LAYER3,
                                videoId = videoId,
                                errorCode = AnalyticsLogger.ErrorCode.AI_MODEL_ERROR,
                                extras = mapOf(
                                    "model_name" to result.modelName,
                                    "error" to parsed.error,
                                    "raw_output" to result.output
                                )
                            )

                            // Report error to model rotator
                            modelRotator.reportError(result.modelName, "invalid_output")

                            // The parser's own error message is passed through unchanged as the
                            // result's error.
                            AiSelectionResult.InvalidOutput(
                                error = parsed.error,
                                latencyMs = latencyMs
                            )
                        }
                    }
                }
                is SubtitleGenerationResult.Error -> {
                    // AI error
                    val latencyMs = System.currentTimeMillis() - startTime
                    // No model name is known on this path, so modelRotator is not called, and
                    // modelsAttempted is logged as its string form.
                    AnalyticsLogger.logFailure(
                        event = HashEvent.AI_SELECTION_FAILED,
                        layer = AnalyticsLogger.EventLayer.LAYER3,
                        videoId = videoId,
                        errorCode = AnalyticsLogger.ErrorCode.AI_MODEL_ERROR,
                        extras = mapOf(
                            "error" to result.error,
                            "models_attempted" to result.modelsAttempted.toString()
                        )
                    )
                    // AiError keeps the selector's attempt count so the caller can tell how many
                    // models failed.
                    AiSelectionResult.AiError(
                        error = result.error,
                        modelsAttempted = result.modelsAttempted,
                        latencyMs = latencyMs
                    )
                }
                is SubtitleGenerationResult.Loading -> {
                    // Reported as a timeout
                    val latencyMs = System.currentTimeMillis() - startTime
                    // A Loading value coming back from selectModel is logged as a timeout. Both
                    // extras are fixed strings, not measured values, and the caller receives
                    // Cancelled rather than an error.
                    AnalyticsLogger.logTimeout(
                        event = HashEvent.AI_SELECTION_STARTED,
                        layer = AnalyticsLogger.EventLayer.LAYER3,
                        videoId = videoId,
                        latencyMs = latencyMs,
                        extras = mapOf(
                            "timeout_ms" to "15000",
                            "models_attempted" to "0"
                        )
                    )
                    // This is a normal return value, not a thrown CancellationException, so the
                    // calling coroutine keeps running.
                    AiSelectionResult.Cancelled
                }
                is SubtitleGenerationResult.Idle -> {
                    // Skipped
                    AnalyticsLogger.logSkipped(
                        event = HashEvent.AI_SELECTION_STARTED,
                        layer = AnalyticsLogger.EventLayer.LAYER3,
                        videoId = videoId,
                        skipReason = AnalyticsLogger.SkipReason.AI_SERVICE_DISABLED,
                        extras = mapOf("reason" to "all_models_disabled")
                    )
                    // Idle maps to the same Skipped result as a disabled service, and only the
                    // analytics reason all_models_disabled tells the two apart.
                    AiSelectionResult.Skipped
                }
            }
        } catch (e: CancellationException) {
            // Rethrowing keeps structured concurrency intact: a cancelled caller, including one
            // cancelled during withContext, stops instead of receiving UnexpectedError.
            throw e
        } catch (e: Exception) {
            // Cancellation is rethrown above, so only other failures end up here and return
            // UnexpectedError.
            val latencyMs = System.currentTimeMillis() - startTime
            // This failure log passes latencyMs, unlike the InvalidOutput and AiError logs above.
            AnalyticsLogger.logFailure(
                event = HashEvent.AI_SELECTION_FAILED,
                layer = AnalyticsLogger.EventLayer.LAYER3,
                videoId = videoId,
                errorCode = AnalyticsLogger.ErrorCode.AI_MODEL_ERROR,
                latencyMs = latencyMs,
                extras = mapOf(
                    "error" to (e.message ?: "unknown"),
                    "error_type" to e.javaClass.simpleName
                )
            )
            // A null exception message becomes "Unknown error" in the result, while the analytics
            // extra above uses "unknown".
            AiSelectionResult.UnexpectedError(
                error = e.message ?: "Unknown error",
                latencyMs = latencyMs
            )
        }
    }

/**
 * Build prompt for AI subtitle selection.
 * 
 * Constructs a comprehensive prompt with:
 * - Video context (filename, title, duration)
 * - Candidates list (with primary/secondary badges)
 * - Selection criteria (quality, sync accuracy, language match, format)
 * - User preferences (preferred languages, avoid languages)
 * - Requirements (valid JSON, confidence score, clear reason)
 * 
 * @param videoInfo Video information
 * @param candidates List of subtitle candidates
 * @param userPreferences User preferences
 * @return Formatted prompt string for AI model
 */
private fun AiSubtitleSelector.buildPrompt(
    videoInfo: MediaInfo,
    candidates: List<SubtitleCandidate>,
    userPreferences: UserSubtitlePreferences
): String {
    // The sections are appended in a fixed order: instructions, video context, candidates,
    // criteria, preferences, requirements, example. Each section is followed by a blank line.
    val promptBuilder = StringBuilder()

    // System instructions
    promptBuilder.appendLine("You are an AI subtitle selector for a media player.")
    promptBuilder.appendLine("Your task is to select the best subtitle from a list of candidates.")
    promptBuilder.appendLine()

    // Video context
    promptBuilder.appendLine("## VIDEO CONTEXT")
    // The raw filename goes into the prompt as given.
    promptBuilder.appendLine("Filename: ${videoInfo.originalFileName}")
    // A null title is written as the literal word Unknown.
    promptBuilder.appendLine("Title: ${videoInfo.title ?: "Unknown"}")
    // The duration is rendered through formatDuration rather than as a raw number.
    promptBuilder.appendLine("Duration: ${formatDuration(videoInfo.duration)}")
    promptBuilder.appendLine()

    // Candidates
    promptBuilder.appendLine("## SUBTITLE CANDIDATES")
    // Numbering is 1-based and only for display. The model is asked to return the candidateId, and
    // selectWithAi matches on that ID, not on this number.
    candidates.forEachIndexed { index, candidate ->
        promptBuilder.append("${index + 1}. ID: ${candidate.candidateId}")
        // A candidate with a primaryId renders as, for example, "2. ID: b (SECONDARY, primary:
        // a)". One without renders as "1. ID: a (PRIMARY, 2 secondary versions)", using the size
        // of getSecondaryIds.
        if (candidate.primaryId != null) {
            promptBuilder.append(" (SECONDARY, primary: ${candidate.primaryId})")
        } else {
            promptBuilder.append(" (PRIMARY, ${candidate.getSecondaryIds().size} secondary versions)")
        }
        promptBuilder.appendLine()
        // Each field is written through string interpolation, so the model sees whatever toString
        // gives for language, source, format and the quality score.
        promptBuilder.appendLine("   Language: ${candidate.language}")
        promptBuilder.appendLine("   Source: ${candidate.source}")
        promptBuilder.appendLine("   Format: ${candidate.format}")
        promptBuilder.appendLine("   Quality Score: ${candidate.qualityScore}")
        promptBuilder.appendLine()
    }

    // Selection criteria
    promptBuilder.appendLine("## SELECTION CRITERIA (weighted)")
    // The weights add up to 100% and exist only as text for the model; no code here computes a
    // score from them.
    promptBuilder.appendLine("1. Subtitle quality and accuracy (40% weight)")
    promptBuilder.appendLine("2. Sync accuracy with video (30% weight)")
    promptBuilder.appendLine("3. Language match with user preferences (20% weight)")
    promptBuilder.appendLine("4. Format and encoding quality (10% weight)")
    promptBuilder.appendLine()

    // User preferences
    promptBuilder.appendLine("## USER PREFERENCES")
    // An empty preference list leaves nothing after the label, and the line is still written.
    promptBuilder.appendLine("Preferred languages (priority order): ${userPreferences.preferredLanguages.joinToString(", ")}")
    promptBuilder.appendLine("Avoid languages: ${userPreferences.avoidLanguages.joinToString(", ")}")
    promptBuilder.appendLine()

    // Requirements
    promptBuilder.appendLine("## REQUIREMENTS")
    // The three keys shown match the fields selectWithAi reads from a valid parse (selectedId,
    // confidence, reason). Changing this format means the parsing must change with it.
    promptBuilder.appendLine("- Return ONLY valid JSON in this format:")
    promptBuilder.appendLine("  {")
    promptBuilder.appendLine("    \"selected_id\": \"candidate_id_from_list\",")
    promptBuilder.appendLine("    \"confidence\": 0.95,")
    promptBuilder.appendLine("    \"reason\": \"Clear explanation of why this subtitle was selected\"")
    promptBuilder.appendLine("  }")
    // The 0.0 to 1.0 range asked for here is the scale the 0.7 and 0.9 gates in selectWithAi
    // assume.
    promptBuilder.appendLine("- Confidence must be between 0.0 and 1.0")
    promptBuilder.appendLine("- selected_id must match one of the candidate IDs listed above")
    promptBuilder.appendLine("- reason must be clear and explain the selection criteria")
    promptBuilder.appendLine()

    // Example
    promptBuilder.appendLine("## EXAMPLE")
    promptBuilder.appendLine("{")
    // The example ID is sample text and need not be one of the listed candidates. The line above
    // asks the model to use only listed IDs.
    promptBuilder.appendLine("  \"selected_id\": \"opensubtitles:en:98765:primary\",")
    promptBuilder.appendLine("  \"confidence\": 0.95,")
    promptBuilder.appendLine("  \"reason\": \"Best match: English preferred language, high quality score, accurate sync\"")
    promptBuilder.appendLine("}")
    promptBuilder.appendLine()
    // The closing instruction is the last line, and it is not followed by a blank line.
    promptBuilder.appendLine("Now, select the best subtitle from the candidates above.")

    // A new string is built on every call. Nothing is cached, so the prompt always reflects the
    // current arguments.
    return promptBuilder.toString()
}
