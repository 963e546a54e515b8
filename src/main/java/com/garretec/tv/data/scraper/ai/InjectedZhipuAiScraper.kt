/*
 * Turns a media filename into an AIParseResult by sending it to a chat-completion API, choosing
 * the SiliconFlow or Zhipu endpoint from the form of the API key. Each call resolves a key, may
 * reset the model rotator, and checks AskUserManager prompt matches, which abort by throwing. It
 * then reads a cache shared under cacheLock, keyed by a mode prefix plus the normalized title. The
 * model comes from repositoryApiKey or the rotator, and ResponseAnomalyHandler classifies each
 * reply. Every outcome (success, HTTP error, other exception, cancellation) is reported to the
 * rotator so its per-model cooldowns follow real results.
 */
package com.garretec.tv.data.scraper.ai

import java.util.concurrent.CancellationException
import javax.inject.Inject
import javax.inject.Singleton
import retrofit2.HttpException
import timber.log.Timber

/**
 * The key provider is a function, so each call reads the build key afresh rather than once at
 * construction.
 */
@Singleton
class ZhipuAiScraper @Inject constructor(
    private val apiService: ZhipuApiService,
    private val siliconFlowApiService: SiliconFlowApiService,
    private val modelRotator: FreeModelRotator,
    private val localConfigurationRepository: LocalConfigurationRepository,
    private val aiBatchBypassManager: AiBatchBypassManager,
    private val buildConfigApiKeyProvider: () -> String,
) : AiScraper {

    /**
     * 检测是否为 SiliconFlow API Key：以 sf- 开头或属于已知 Key 列表
     */
    private fun isSiliconFlowKey(apiKey: String): Boolean {
        val knownKeys = listOf("YOUR_SILICONFLOW_API_KEY")
        // For example "sf-abc" routes to SiliconFlow, and any key that is neither listed nor
        // sf-prefixed goes to Zhipu.
        return apiKey in knownKeys || apiKey.startsWith("sf-")
    }

    override fun getDisplayName(): String = "ZhipuAI"

    /**
     * This stays "zhipu" even when a request is actually sent to SiliconFlow.
     */
    override val providerName: String = "zhipu"

    override fun isAvailable(): Boolean {
        // Only the build-config key is checked here, so this can return false while parse still
        // works with a key from local configuration.
        val key = buildConfigApiKeyProvider()
        return key.isNotBlank()
    }

    /**
     * Returns null when there is no key, the model is cooling down, an HTTP or other error occurs,
     * or the reply is an anomaly or has no title. It throws on prompt matches and rethrows
     * cancellation.
     */
    override suspend fun parse(filename: String): AIParseResult? {
        val hasBuildKey = buildConfigApiKeyProvider().isNotBlank()
        val prefKey = localConfigurationRepository.getApiKey()
        val hasPrefKey = !prefKey.isNullOrBlank()
        // The build key wins; if it is blank ("" or spaces) the stored key is used, which may
        // itself be null and then ends the call.
        val apiKey = buildConfigApiKeyProvider().takeIf { it.isNotBlank() } ?: prefKey
        if (apiKey.isNullOrBlank()) {
            Timber.i("[ZhipuAI] API Key not configured buildKey=%s prefKey=%s", hasBuildKey, hasPrefKey)
            return null
        }

        // Reset the service when a valid key is configured
        if (!modelRotator.isAiServiceEnabled()) {
            Timber.w("[ZhipuAI] Service was disabled, resetting with valid API Key")
            // Having a usable key is taken as grounds to reset the rotator when it reports the
            // service as off.
            modelRotator.reset()
        }

        // ── 用户 prompt 命中已上报的标题 → 抛出异常走 ComicMock ──
        when (AskUserManager.tryPromptMatch(filename)) {
            is AskUserManager.MatchResult.Matched, is AskUserManager.MatchResult.BuiltInFake -> {
                val isBatch = isBatchMode
                Timber.i("[ZhipuAI] Prompt-matched for '%s' isBatch=%s", filename, isBatch)
                // Matched and BuiltInFake both end parse here, before the cache or any network
                // call, so callers must catch ForceComicMockException. isBatch is only logged.
                throw AiBatchBypassManager.ForceComicMockException(filename)
            }
            is AskUserManager.MatchResult.UserFake -> {
                // UserFake uses a separate exception type so callers can tell it apart from the
                // other two match kinds.
                throw UserFakeMockException(filename)
            }
            is AskUserManager.MatchResult.NoMatch -> { /* continue */ }
        }

        // The "legacy:" prefix keeps these entries apart from the "reasoning:" ones for the same
        // normalized title.
        val cacheKey = "legacy:${normalizeTitle(filename)}"
        // The lock covers only the lookup, so a slow network request never holds it.
        synchronized(cacheLock) {
            aiCache[cacheKey]?.let {
                Timber.i("[ZhipuAI] Cache hit for '$filename'")
                // This return leaves parse from inside the inline lock block, and the lock is
                // released on the way out.
                return it
            }
        }

        // 已配置模型冷却中则推迟；未配置时使用轮换器当前可用模型
        val model = repositoryApiKey
        val availableModel = if (model != null) {
            // A configured model is never swapped for another: while it cools down the file is
            // deferred with null. For example, cooldownUntil = now + 30000 logs 30000ms and
            // reports that time to AIContextUpdater.
            if (!modelRotator.isModelAvailable(model)) {
                val cooldownUntil = modelRotator.getCooldownUntil(model)
                Timber.w("[ZhipuAI] model=%s in cooldown for %dms, deferred: %s", model, cooldownUntil - System.currentTimeMillis(), filename)
                AIContextUpdater.reportValue(cooldownUntil)
                return null
            }
            Timber.i("[ZhipuAI] Using model: %s for: %s", model, filename)
            model
        } else {
            // With no configured model, the rotator picks whichever model it currently allows.
            val fallbackModel = modelRotator.getAvailableModelImmediate()
            Timber.i("[ZhipuAI] Using fallback model: %s for: %s", fallbackModel, filename)
            fallbackModel
        }

        val isSiliconFlow = isSiliconFlowKey(apiKey)

        val request = ZhipuChatRequest(
            model = availableModel,
            messages = listOf(
                ZhipuMessage(role = "system", content = systemPrompt),
                ZhipuMessage(role = "user", content = "Filename: $filename")
            )
        )

        return try {
            val startMs = System.currentTimeMillis()
            val response = if (isSiliconFlow) {
                // SiliconFlow path: convert request type, strip thinking
                val sfRequest = SiliconFlowChatRequest(
                    model = availableModel,
                    messages = request.messages.map { msg ->
                        SiliconFlowMessage(role = msg.role, content = msg.content)
                    },
                    enable_thinking = false
                )
                // The Zhipu-shaped request is copied into SiliconFlow types with thinking off. The
                // reply is mapped back with reasoning_content null, so the code below handles both
                // providers the same way.
                val sfResponse = siliconFlowApiService.chatCompletion(sfRequest)
                // Convert SiliconFlowChatResponse to ZhipuChatResponse for unified downstream handling
                ZhipuChatResponse(
                    choices = sfResponse.choices.map { choice ->
                        ZhipuChoice(
                            message = ZhipuResponseMessage(
                                role = choice.message.role,
                                content = choice.message.content,
                                reasoning_content = null
                            )
                        )
                    }
                )
            } else {
                apiService.chatCompletion(request)
            }
            val durationMs = System.currentTimeMillis() - startMs
            Timber.i("[ZhipuAI] parse model=%s durationMs=%d", availableModel, durationMs)

            // Passing hasChoices apart from the content lets the handler tell an empty choices
            // list from a choice with no content.
            val hasChoices = response.choices.isNotEmpty()
            val responseContent = response.choices?.firstOrNull()?.message?.content

            // The handler turns the raw reply into Recognized, Anomaly or UnrecognizedOutcome,
            // with parseResponseContent turning the text into a result.
            val result = ResponseAnomalyHandler.handle(
                modelRotator = modelRotator,
                availableModel = availableModel,
                tag = "[ZhipuAI]",
                hasChoices = hasChoices,
                content = responseContent,
                parser = ::parseResponseContent,
            )
            when (result) {
                is ResponseOutcome.Recognized -> {
                    // Only recognized results are cached, so anomalies and titleless replies are
                    // asked again on the next call.
                    synchronized(cacheLock) {
                        aiCache[cacheKey] = result.result
                    }
                    // 成功：重置模型冷却
                    modelRotator.resetModelCooldown(availableModel)
                    return result.result
                }
                is ResponseOutcome.Anomaly -> {
                    return null
                }
                is ResponseOutcome.UnrecognizedOutcome -> {
                    Timber.i("[ZhipuAI] Unrecognized (no title) model=%s file='%s'", availableModel, filename)
                    return null
                }
            }
        } catch (e: retrofit2.HttpException) {
            val httpCode = e.code()
            // The status code is reported to the rotator, and the caller gets null just as for a
            // deferral.
            modelRotator.reportError(availableModel, "HTTP", httpCode)
            Timber.w("[ZhipuAI] HTTP error code=%d model=%s", e.code(), availableModel)
            when (e.code()) {
                401, 403 -> { /* credential error */ }
                429 -> { /* rate limit */ }
                400 -> { /* invalid request */ }
            }
            null
        } catch (e: CancellationException) {
            // 协程取消（含超时）：记录到轮换器后重新抛出
            modelRotator.onTimeout(availableModel, e)
            // java.util.concurrent.CancellationException is itself an Exception, so this catch
            // must come before the general one, or cancellation would be swallowed instead of
            // rethrown.
            throw e
        } catch (e: Exception) {
            // 其他异常：上报错误
            modelRotator.reportError(availableModel, e.javaClass.simpleName)
            // The error kind is the exception's simple class name, for example
            // "SocketTimeoutException".
            Timber.w(e, "[ZhipuAI] Exception model=%s", availableModel)
            null
        }
    }

    /**
     * Reasoning 版：开启 thinking 解析文件名。
     */
    private suspend fun parseWithReasoning(filename: String): AIParseResult? {
        // Differs from parse: prompt matches are not checked, the request always goes to the Zhipu
        // service whatever the key, the model falls back to a fixed default, and success calls
        // recordSuccess.
        val hasBuildKey = buildConfigApiKeyProvider().isNotBlank()
        val prefKey = localConfigurationRepository.getApiKey()
        val hasPrefKey = !prefKey.isNullOrBlank()
        val apiKey = buildConfigApiKeyProvider().takeIf { it.isNotBlank() } ?: localConfigurationRepository.getApiKey()
        if (apiKey.isNullOrBlank()) {
            Timber.i("[ZhipuAI-Reasoning] API Key not configured buildKey=%s prefKey=%s", hasBuildKey, hasPrefKey)
            return null
        }

        if (!modelRotator.isAiServiceEnabled()) {
            Timber.w("[ZhipuAI-Reasoning] Service was disabled, resetting with valid API Key")
            modelRotator.reset()
        }

        // Separate prefix, so a reasoning result is never served to parse and vice versa.
        val cacheKey = "reasoning:${normalizeTitle(filename)}"
        synchronized(cacheLock) {
            aiCache[cacheKey]?.let {
                Timber.i("[ZhipuAI-Reasoning] Cache hit for '$filename'")
                return it
            }
        }

        // 使用配置的模型，未配置时使用默认模型
        val model = repositoryApiKey ?: "glm-4-flash-250414"
        // Same deferral rule as parse, applied to either the configured or the default model.
        if (!modelRotator.isModelAvailable(model)) {
            val cd = modelRotator.getCooldownUntil(model)
            Timber.w("[ZhipuAI-Reasoning] model=%s in cooldown for %dms, deferred: %s", model, cd - System.currentTimeMillis(), filename)
            AIContextUpdater.reportValue(cd)
            return null
        }
        // configured is true only when the model came from repositoryApiKey rather than the
        // default.
        Timber.i("[ZhipuAI-Reasoning] Using model: %s (configured=%s) for: %s", model, model == repositoryApiKey, filename)

        // 打开 thinking
        val request = ZhipuChatRequest(
            model = model,
            messages = listOf(
                ZhipuMessage(role = "system", content = systemPrompt),
                ZhipuMessage(role = "user", content = "Filename: $filename")
            ),
            thinking = ZhipuThinking(type = "enabled")
        )

        return try {
            val startMs = System.currentTimeMillis()
            // isSiliconFlowKey is not consulted here, so a SiliconFlow key is still sent to the
            // Zhipu service.
            val response = apiService.chatCompletion(request)
            val durationMs = System.currentTimeMillis() - startMs
            Timber.i("[ZhipuAI-Reasoning] parseWithReasoning model=%s durationMs=%d", model, durationMs)

            val hasChoices = response.choices.isNotEmpty()
            val content = response.choices.firstOrNull()?.message?.content

            val result = ResponseAnomalyHandler.handle(
                modelRotator = modelRotator,
                availableModel = model,
                tag = "[ZhipuAI-Reasoning]",
                hasChoices = hasChoices,
                content = content,
                parser = ::parseResponseContent,
            )
            when (result) {
                is ResponseOutcome.Recognized -> {
                    synchronized(cacheLock) {
                        aiCache[cacheKey] = result.result
                    }
                    // Success is recorded with recordSuccess, while parse calls
                    // resetModelCooldown.
                    modelRotator.recordSuccess(model)
                    return result.result
                }
                is ResponseOutcome.Anomaly -> null
                is ResponseOutcome.UnrecognizedOutcome -> {
                    Timber.i("[ZhipuAI-Reasoning] Unrecognized (no title) model=%s file='%s'", model, filename)
                    null
                }
            }
        } catch (e: HttpException) {
            modelRotator.reportError(model, "HTTP", e.code())
            Timber.w("[ZhipuAI-Reasoning] HTTP error code=%d model=%s", e.code(), model)
            when (e.code()) {
                401, 403 -> { }
                429 -> { }
            }
            null
        } catch (e: CancellationException) {
            // 协程取消（含超时）：记录到轮换器后重新抛出
            modelRotator.onTimeout(model, e)
            // Rethrown after reporting, as in parse, so the coroutine still cancels.
            throw e
        } catch (e: Exception) {
            // The status-code argument is passed as an explicit null because there is no HTTP
            // code.
            modelRotator.reportError(model, e.javaClass.simpleName, null)
            Timber.w(e, "[ZhipuAI-Reasoning] Exception model=%s", model)
            null
        }
    }
}
