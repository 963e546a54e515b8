/*
 * Produces an AI-parsed result for one filename from a chat-completion service, or null when none
 * can be had. It picks an API key, revives a disabled model rotator, then checks a cache guarded
 * by the shared cacheLock before any network call. Up to three attempts each ask the rotator for a
 * model, send a system prompt plus the filename, and classify the reply. A recognized result is
 * cached and credited to the model. Anomalies, non-aborting HTTP errors and other exceptions move
 * on to the next attempt.
 */
package com.garretec.tv.data.scraper.ai

import java.util.concurrent.CancellationException
import retrofit2.HttpException
import timber.log.Timber

internal class ZhipuParseFilenameCoroutine(
    private val scraper: ZhipuAiScraper,
    private val filename: String,
) {
    suspend operator fun invoke(): AIParseResult? {
        // These two flags feed only the log line written when no key is found.
        val hasBuildKey = !scraper.buildConfigApiKeyProvider().isNullOrBlank()
        val hasPrefKey = !scraper.localConfigurationRepository.storedApiKey().isNullOrBlank()

        // ifBlank turns a blank build key into null, so the elvis falls back to the stored key;
        // for example, build key "  " with stored key "k" yields "k".
        val apiKey = scraper.buildConfigApiKeyProvider()?.ifBlank { null }
            ?: scraper.localConfigurationRepository.storedApiKey()

        if (apiKey.isNullOrBlank()) {
            Timber.i("[ZhipuAI] API Key not configured buildKey=%s prefKey=%s", hasBuildKey, hasPrefKey)
            return null
        }

        // The reset runs only after a usable key is confirmed.
        if (!scraper.modelRotator.isAiServiceEnabled) {
            Timber.w("[ZhipuAI] Service was disabled, resetting with valid API Key")
            scraper.modelRotator.reset()
        }

        // The cache is keyed by normalizeTitle(filename), not by the raw filename.
        val cacheKey = scraper.normalizeTitle(filename)
        synchronized(scraper.cacheLock) {
            scraper.aiCache[cacheKey]?.let {
                Timber.i("[ZhipuAI] Cache hit for '$filename'")
                return it
            }
        }

        val maxAttempts = 3

        repeat(maxAttempts) {
            val selectedModel = scraper.modelRotator.selectModel()
            // With no model available, the rotator's wait time goes to AIContextUpdater and the
            // call stops without using the remaining attempts.
            if (selectedModel == null) {
                val waitMs = scraper.modelRotator.nextAvailableMs
                AIContextUpdater.update(waitMs)
                return null
            }

            val requestBody = ZhipuChatRequest(
                model = selectedModel,
                messages = listOf(
                    ZhipuMessage(role = "system", content = ZhipuAiScraper.systemPrompt),
                    ZhipuMessage(role = "user", content = "Filename: $filename")
                ),
                thinking = if (selectedModel.contains("4.7") || selectedModel.contains("4.6") || selectedModel.startsWith("glm-5")) {
                    ZhipuThinking(type = "disabled")
                } else {
                    null
                }
            )

            val startTime = System.currentTimeMillis()

            try {
                val response = scraper.apiService.chatCompletion(requestBody)

                val durationMs = System.currentTimeMillis() - startTime
                Timber.i("[ZhipuAI] parseFilename model=%s durationMs=%d", selectedModel, durationMs)

                val anomalyResult = ResponseAnomalyHandler.handle(
                    modelRotator = scraper.modelRotator,
                    selectedModel = selectedModel,
                    logPrefix = "[ZhipuAI]",
                    hasChoices = response.choices.isNotEmpty(),
                    responseContent = response.choices.firstOrNull()?.message?.content,
                    jsonParser = { AIResponseJsonParser.parse(it) }
                )

                // UnrecognizedOutcome ends all attempts at once; only AnomalyOutcome lets the loop
                // continue.
                when (anomalyResult) {
                    is ResponseOutcome.UnrecognizedOutcome -> {
                        Timber.i("[ZhipuAI] Unrecognized (no title) model=%s file='%s'", selectedModel, filename)
                        return null
                    }
                    is ResponseOutcome.AnomalyOutcome -> {
                        // Retry with the next attempt
                    }
                    is ResponseOutcome.RecognizedOutcome -> {
                        // The write takes the same lock as the earlier read, so cache access stays
                        // serialized.
                        synchronized(scraper.cacheLock) {
                            scraper.aiCache[cacheKey] = anomalyResult.result
                        }
                        scraper.modelRotator.recordSuccess(selectedModel)
                        return anomalyResult.result
                    }
                }

            } catch (e: HttpException) {
                val code = e.code()
                scraper.modelRotator.reportError(selectedModel, "HTTP", code)
                Timber.w("[ZhipuAI] HTTP error code=%d model=%s", code, selectedModel)

                // Status 400, 401, 402 or 403 returns null at once; any other status, such as 500,
                // has already been reported and falls through to the next attempt.
                val shouldAbort = code == 401 || code == 403 || code == 400 || code == 402
                if (shouldAbort) {
                    return null
                }

            } catch (e: CancellationException) {
                // Coroutine cancellation arrives as this exception type. This catch must stay
                // ahead of the generic Exception catch, which would otherwise swallow it. It is
                // recorded as a timeout and rethrown.
                scraper.modelRotator.onTimeout(selectedModel, e)
                throw e
            } catch (e: Exception) {
                scraper.modelRotator.reportError(selectedModel, e::class.java.simpleName, null)
                Timber.w(e, "[ZhipuAI] Exception model=%s", selectedModel)
            }
        }

        // Reached only when all three attempts ended in anomalies or retryable errors.
        return null
    }
}
