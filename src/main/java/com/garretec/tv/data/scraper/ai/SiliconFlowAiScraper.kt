/*
 * Turns messy video filenames and free-text search requests into structured metadata by sending
 * chat-completion requests through Retrofit to a SiliconFlow endpoint. parseFilename, detectTitle
 * and parseSearchIntent share one daily call counter that resets when the local date changes.
 * parseFilename and detectTitle also share an access-ordered result cache keyed by the filename
 * with episode markers stripped. The API key comes from the build-time provider first and from
 * stored settings second, and it is resolved again on every HTTP request. modelRotator picks
 * models for filename parsing and search, reasoningModelRotator picks them for both detectTitle
 * paths, and outcomes and errors are reported back to the rotator involved.
 */
package com.garretec.tv.data.scraper.ai

import com.garretec.mobile.HostSettings
import com.garretec.tv.util.ApiKeys
import kotlinx.coroutines.delay
import com.google.gson.Gson
import com.garretec.mobile.domain.ai.AISearchQuery
import com.garretec.mobile.domain.ai.GenreAliasCatalog
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import app.settings.AppSettings
import timber.log.Timber
import java.time.LocalDate
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import java.util.regex.Pattern

/**
 * The dispatcher and key provider are constructor parameters so they can be swapped. Only
 * detectTitle, detectTitleWithReasoning and parseSearchIntent switch to ioDispatcher;
 * parseFilename runs on the caller's context.
 */
class SiliconFlowAiScraper(
    private val okHttpClient: OkHttpClient,
    private val configRepository: AppSettings,
    private val modelRotator: SmartModelRotator =
        SmartModelRotator(SmartModelRotator.SILICONFLOW_MODELS, "siliconflow"),
    private val baseUrl: String = HostSettings.url("siliconflow", BASE_URL),
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
    private val buildConfigApiKeyProvider: () -> String = { ApiKeys.SILICONFLOW }
) : AIScraper {
    // One Gson instance with default settings parses every model reply, after extractJson has cut
    // it down to a single JSON object.
    private val gson = Gson()
    // Shared by parseFilename and detectTitle only. Keys are cleanTitle output, so
    // "Show.S01E01.mkv" and "Show.S01E02.mkv" both become "Show" and the second lookup gets the
    // first episode's result.
    private val aiCache = SearchResultCache()
    // The cache is an access-ordered LinkedHashMap, where even a get reorders entries, so every
    // read and write goes through this lock.
    private val cacheLock = Any()
    // Case-insensitive. It matches an optional space, dot or dash, then an SxxEyyy, E/EP-number or
    // optional 第 + number + 集/期/话/回 marker that does not follow a letter or digit, then everything
    // to the end. "Show.EP05.1080p" becomes "Show", while "Deep1" is untouched because its "ep1"
    // follows a letter.
    private val episodePattern = Pattern.compile(
        "(?i)[\\s.-]?(?<![a-z\\d])([S]\\d{1,2}[E]\\d{1,3}|[E][P]?\\d{1,3}|第?\\d{1,3}[集期话回])[\\s.-]?.*$"
    )
    // Incremented once per call that reaches the network step, not once per retry attempt, and
    // compared against the 2000 daily limit.
    private val dailyCallCount = AtomicInteger(0)
    // Holds the local date of the system default zone, and resetDailyCountIfNewDay compares it
    // against today.
    @Suppress("VariableNaming")
    private var lastResetDate = LocalDate.now()

    // 推理模型使用的模型轮换器
    private val reasoningModelRotator = SmartModelRotator(SmartModelRotator.REASONING_MODELS, "siliconflow")

    // Built on first access. If the key is blank then, createApiService throws, and Kotlin's lazy
    // stores nothing, so the next access tries to build the service again.
    private val apiService: SiliconFlowApiService by lazy {
        createApiService()
    }

    // Used only by detectTitleWithReasoning. It has the longer read timeout.
    private val reasoningApiService: SiliconFlowApiService by lazy {
        createReasoningApiService()
    }

    companion object {
        /**
         * Default endpoint, passed through HostSettings.url together with the "siliconflow" name
         * to get baseUrl.
         */
        private const val BASE_URL = "https://api.siliconflow.cn/v1/"
        /**
         * maskSensitiveNumbers truncates to this many characters after masking.
         */
        private const val MAX_INPUT_LENGTH = 500
        /**
         * Upper bound enforced by SearchResultCache.removeEldestEntry.
         */
        private const val MAX_CACHE_SIZE = 500
        /**
         * Checked by detectTitle and parseSearchIntent; parseFilename checks the same value
         * written as a literal.
         */
        private const val DAILY_LIMIT = 2000
    }

    // With accessOrder = true, each get or put moves the entry to the tail. After every put,
    // removeEldestEntry drops the head once size exceeds 500, so storing a 501st distinct key
    // evicts the entry least recently read or written.
    class SearchResultCache : LinkedHashMap<String, AIParseResult>(16, 0.75f, true) {
        override fun removeEldestEntry(eldest: MutableMap.MutableEntry<String, AIParseResult>?): Boolean {
            return size > MAX_CACHE_SIZE
        }
    }

    // Resolves the key on each request, so a key changed in settings is used without rebuilding
    // the client. addHeader appends rather than replaces, and the method and body are carried over
    // from the original request unchanged.
    class ApiKeyInterceptor(private val scraper: SiliconFlowAiScraper) : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            val originalRequest = chain.request()
            val apiKey = scraper.resolveApiKey()
            val newRequest = originalRequest.newBuilder()
                .addHeader("Authorization", "Bearer $apiKey")
                .addHeader("Content-Type", "application/json")
                .method(originalRequest.method, originalRequest.body)
                .build()
            return chain.proceed(newRequest)
        }
    }

    // Adds the same Authorization and Content-Type headers. It is attached only to the 120-second
    // client behind reasoningApiService.
    class ReasoningApiKeyInterceptor(private val scraper: SiliconFlowAiScraper) : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            val originalRequest = chain.request()
            val apiKey = scraper.resolveApiKey()
            val newRequest = originalRequest.newBuilder()
                .addHeader("Authorization", "Bearer $apiKey")
                .addHeader("Content-Type", "application/json")
                .method(originalRequest.method, originalRequest.body)
                .build()
            return chain.proceed(newRequest)
        }
    }

    // The blank-key check runs only once, at build time; after that the interceptor resolves the
    // key per request. newBuilder derives the client from the injected OkHttpClient, so it shares
    // that client's connection pool and dispatcher while adding the interceptor and a 30-second
    // read timeout.
    private fun createApiService(): SiliconFlowApiService {
        val apiKey = resolveApiKey()
        if (apiKey.isBlank()) throw IllegalArgumentException("SiliconFlow API key not configured")

        val client = okHttpClient.newBuilder()
            .addInterceptor(ApiKeyInterceptor(this))
            .readTimeout(30, TimeUnit.SECONDS)
            .build()

        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(SiliconFlowApiService::class.java)
    }

    // Same construction as createApiService, except the interceptor type and a 120-second read
    // timeout.
    private fun createReasoningApiService(): SiliconFlowApiService {
        val apiKey = resolveApiKey()
        if (apiKey.isBlank()) throw IllegalArgumentException("SiliconFlow API key not configured")
        val client = okHttpClient.newBuilder()
            .addInterceptor(ReasoningApiKeyInterceptor(this))
            // 推理模型响应较慢，读取超时拉长到 120 秒
            .readTimeout(120, TimeUnit.SECONDS)
            .build()
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(SiliconFlowApiService::class.java)
    }

    /**
     * 归一化AI返回的搜索意图：规范 mediaType/sortBy 取值，钳制 minRating 到 0~10，
     * 清理并去重人名、关键词，并对 genres 做别名归一化。
     */
    private fun normalizeQuery(query: AISearchQuery): AISearchQuery {
        // Any value outside the three allowed ones falls back, e.g. "Movies" lowercases to
        // "movies", which is not allowed, so it becomes "any".
        val normalizedMediaType = when (query.mediaType.lowercase()) {
            "movie", "tv", "any" -> query.mediaType.lowercase()
            else -> "any"
        }
        // "Rating" becomes "rating", and anything unknown, such as "popularity", becomes "rating".
        val normalizedSortBy = when (query.sortBy.lowercase()) {
            "rating", "year", "random" -> query.sortBy.lowercase()
            else -> "rating"
        }
        // 12.5 becomes 10, -1 becomes 0, and null stays null, meaning no rating filter.
        val normalizedMinRating = query.minRating?.coerceIn(0f, 10f)
        // distinct is case-sensitive: " Nolan" and "Nolan" collapse to one entry after trimming,
        // but "nolan" is kept separately.
        val normalizedActors = query.actors.map { it.trim() }.filter { it.isNotBlank() }.distinct()
        val normalizedDirectors = query.directors.map { it.trim() }.filter { it.isNotBlank() }.distinct()
        // 剔除已出现在 actors/directors 中的词，并按顺序去重
        val normalizedKeywords = query.keywords
            .map { it.trim() }
            .filter { it.isNotBlank() }
            .filter { kw ->
                normalizedActors.none { it.equals(kw, ignoreCase = true) } &&
                    normalizedDirectors.none { it.equals(kw, ignoreCase = true) }
            }
            .distinct()
        // 对 genres 做别名归一化，归一化返回的其余词并入 keywords
        val (normalizedGenres, genreKeywords) = GenreAliasCatalog.normalizeGenres(query.genres)
        // A second pass is needed because the alias catalog can return leftover words that repeat
        // a person or an existing keyword. distinct keeps first occurrences, so the model's own
        // keywords come before the genre leftovers, e.g. keywords ["港片"], leftovers ["港片","诺兰"]
        // and directors ["诺兰"] give ["港片"].
        val mergedKeywords = (normalizedKeywords + genreKeywords)
            .map { it.trim() }
            .filter { it.isNotBlank() }
            .filter { kw ->
                normalizedActors.none { it.equals(kw, ignoreCase = true) } &&
                    normalizedDirectors.none { it.equals(kw, ignoreCase = true) }
            }
            .distinct()
        // yearStart, yearEnd and mood are copied through unchanged; no range check or swap happens
        // here.
        return query.copy(
            mediaType = normalizedMediaType,
            genres = normalizedGenres,
            minRating = normalizedMinRating,
            keywords = mergedKeywords,
            sortBy = normalizedSortBy,
            actors = normalizedActors,
            directors = normalizedDirectors
        )
    }

    // A non-blank build-time key always wins. Otherwise the stored key is trimmed, and a missing
    // one becomes "", which callers treat as not configured.
    private fun resolveApiKey(): String {
        val buildApiKey = buildConfigApiKeyProvider().takeIf { it.isNotBlank() }
        return buildApiKey ?: configRepository.getSiliconFlowApiKey()?.trim().orEmpty()
    }

    // Builds the cache key and the title sent by detectTitleWithReasoning. The text after the last
    // dot is dropped whether or not it is an extension. A name made only of a marker, such as
    // "S01E01.mkv", strips to blank and falls back to "S01E01".
    private fun cleanTitle(filename: String): String {
        val nameToProcess = filename.substringBeforeLast(".", filename)
        val matcher = episodePattern.matcher(nameToProcess)
        var cleaned = matcher.replaceAll("").trim()
        if (cleaned.isBlank()) cleaned = nameToProcess
        return cleaned
    }

    // Called before each daily-limit check, so the first call after the local date changes starts
    // counting from zero.
    private fun resetDailyCountIfNewDay() {
        val today = LocalDate.now()
        if (today != lastResetDate) {
            dailyCallCount.set(0)
            lastResetDate = today
            Timber.i("[AI_SCRAPE] Daily call count reset, new date: $today")
        }
    }

    // 遮盖疑似手机号/证件号的长数字串，并限制输入长度
    private fun maskSensitiveNumbers(input: String): String {
        // Any run of 11 or more digits becomes one placeholder, e.g. "13812345678" becomes
        // "[PHONE]".
        val phoneMasked = Regex("[\\d]{11,}").replace(input, "[PHONE]")
        val idMasked = Regex("[\\d]{15,18}").replace(phoneMasked, "[ID]")
        // Truncation happens after masking, so the 500-character limit applies to the masked text.
        return idMasked.take(MAX_INPUT_LENGTH)
    }

    // Makes a single attempt for detectTitle, with no retry loop. It uses apiService, the
    // 30-second client, but reports outcomes to reasoningModelRotator. Exceptions from the HTTP
    // call are not caught here and reach detectTitle's caller.
    private suspend fun parseWithModel(filename: String, model: String): AIParseResult? {
        // Passed as the request's third argument and also logged, so the log shows the thinking
        // setting each call used.
        val enableThinking = false
        // The system prompt asks for bare JSON with title_zh, title_en, year, isTvShow and
        // confidence, giving few-shot examples. The user message carries the filename as the
        // caller passed it.
        val request = SiliconFlowChatRequest(
            model,
            listOf(
                SiliconFlowMessage(
                    "system",
                    "你是一个顶级的媒体库刮削器 (Media Scraper)。你的任务是从极其混乱的视频文件名中，提取出纯净的，可用于数据库检索的元数据。\n\n" +
                        "### 处理逻辑 (算法思维):\n" +
                        "1. **识别站点前缀**: 检查文件名开头。如果是常见的发布组、网站名，直接丢弃。\n" +
                        "2. **定位核心标题**: 标题通常位于文件名最前方，或者在第一组年份 (如 2024) 之前。\n" +
                        "3. **语言分离**: \n" +
                        "   - title_zh: 必须只包含中文字符、中文标点。\n" +
                        "   - title_en: 必须只包含英文字符，数字、英文标点。\n" +
                        "   - 若某字段缺失，务必返回 null 而不是混合内容。\n" +
                        "4. **年份校验**: 寻找 1900-2030 之间的 4 位数字。如果有两个，第一个通常是电影本身年份。\n" +
                        "5. **类型判断**: 含有 S01, E01, P01, 第X季, 第X集 等关键词的为 isTvShow: true。\n\n" +
                        "### 严格过滤规则 (噪音消除):\n" +
                        "- 彻底剔除：分辨率 (4K, 1080p)、编码 (H265, x264)、音轨 (DTS, AC3)、字幕信息 (双语, 特效, 字幕组名)、制作标准 (Criterion, IMAX)。\n" +
                        "- 彻底剔除：所有网址、域名 (www.*, .com, .net)。\n\n" +
                        "### 输出格式:\n" +
                        "必须返回纯 JSON，禁止包含任何 Markdown 代码块标签或解释文字。\n" +
                        "{\n" +
                        "  \"title_zh\": \"中文名\",\n" +
                        "  \"title_en\": \"English Name\",\n" +
                        "  \"year\": 2024,\n" +
                        "  \"isTvShow\": false,\n" +
                        "  \"confidence\": 0.9\n" +
                        "}\n\n" +
                        "### 针对性示例 (Few-Shot):\n" +
                        "Input: \"追电寻幕...降临.Arrival.2016\"\n" +
                        "Output: {\"title_zh\": \"降临\", \"title_en\": \"Arrival\", \"year\": 2016, \"isTvShow\": false, \"confidence\": 1.0}\n\n" +
                        "Input: \"追电寻幕...寂静之地2.A.Quiet.Place.Part.II.2020\"\n" +
                        "Output: {\"title_zh\": \"寂静之地2\", \"title_en\": \"A Quiet Place Part II\", \"year\": 2020, \"isTvShow\": false, \"confidence\": 0.95}\n\n" +
                        "Input: \"【高清剧集网】长安的荔枝.Longan.2025.S01E01.1080p\"\n" +
                        "Output: {\"title_zh\": \"长安的荔枝\", \"title_en\": \"Longan\", \"year\": 2025, \"isTvShow\": true, \"confidence\": 1.0}"
                ),
                SiliconFlowMessage("user", "Filename: $filename")
            ),
            enableThinking
        )
        // Wall-clock time around the suspended call, including network wait, only for the log.
        val startTime = System.currentTimeMillis()
        val response = apiService.chatCompletion(request)
        val durationMs = System.currentTimeMillis() - startTime
        Timber.i(
            "[AI_SCRAPE] parseWithModel model=%s enableThinking=%s durationMs=%d",
            model,
            enableThinking,
            durationMs
        )
        // The handler receives the rotator, the model, a log tag, whether any choice came back and
        // the first choice's content. It also receives a parser that strips fences, then parses
        // with Gson.
        val outcome = ResponseAnomalyHandler.handle(
            reasoningModelRotator,
            model,
            "[AI_SCRAPE] parseWithModel",
            response.choices.isNotEmpty(),
            response.choices.firstOrNull()?.message?.content
        ) { gson.fromJson(extractJson(it), AIParseResult::class.java) }
        // Both UnrecognizedOutcome and Anomaly fail the cast and yield null.
        return (outcome as? ResponseOutcome.Recognized)?.result
    }

    // Removes ```json openers and every ``` closer, trims, then keeps the text from the first '{'
    // to the last '}'. For example "```json\n{\"year\":2020}\n```" yields {"year":2020}. If there
    // is no brace pair in order, the stripped text is returned as is and Gson decides.
    private fun extractJson(response: String): String {
        // 用于清洗模型返回内容中的 Markdown 代码块标记
        val jsonMarkdownPattern = Pattern.compile("```json\\s*", Pattern.DOTALL)
        val jsonEndPattern = Pattern.compile("\\s*```", Pattern.DOTALL)

        // Strip markdown code fences
        var jsonName = response
        jsonName = jsonMarkdownPattern.matcher(jsonName).replaceAll("")
        jsonName = jsonEndPattern.matcher(jsonName).replaceAll("")
        jsonName = jsonName.trim()

        // Cut out the outermost JSON object
        val startIdx = jsonName.indexOf('{')
        val endIdx = jsonName.lastIndexOf('}')
        if (startIdx != -1 && endIdx != -1 && startIdx < endIdx) {
            jsonName = jsonName.substring(startIdx, endIdx + 1)
        }
        return jsonName
    }

    /**
     * 使用 AI 解析复杂垃圾文件名
     * @param filename 原始文件名
     * @return AIParseResult 或 null
     */
    override suspend fun parseFilename(filename: String): AIParseResult? {
        // These two flags only feed the skip log below. The key actually used is resolved
        // separately on the next lines, and the stored key is not trimmed there.
        val key = buildConfigApiKeyProvider()
        val storedKey = configRepository.getSiliconFlowApiKey()
        val buildKeyAvailable = key.isNotBlank()
        val storedKeyAvailable = !storedKey.isNullOrBlank()
        val apiKey = buildConfigApiKeyProvider().takeIf { it.isNotBlank() } ?: configRepository.getSiliconFlowApiKey()
        if (apiKey.isNullOrBlank()) {
            Timber.i("[AI_SCRAPE] SiliconFlowAI skip parseFilename keyMissing buildKey=%s prefKey=%s", buildKeyAvailable, storedKeyAvailable)
            return null
        }

        // Check Master Switch
        if (!modelRotator.isAiServiceEnabled()) {
            Timber.w("[AI_SCRAPE] SiliconFlowAI skip parseFilename serviceDisabled")
            return null
        }

        // 文件名长度检查：超过 500 字符直接跳过，不调用 AI
        if (filename.length > 500) {
            Timber.w("[AI_SCRAPE] Filename too long: ${filename.length}, skipping")
            return null
        }

        // Daily call limit
        resetDailyCountIfNewDay()
        // The limit check comes before the cache lookup, so once 2000 calls are counted, even a
        // filename already in the cache returns null until the date changes.
        if (dailyCallCount.get() >= 2000) {
            Timber.w("[AI_SCRAPE] Daily limit reached: 2000")
            return null
        }

        // Masking happens before cleanTitle, so this cache key differs from detectTitle's key
        // whenever the name has a run of 11 or more digits.
        val maskedFilename = maskSensitiveNumbers(filename)
        val cacheKey = cleanTitle(maskedFilename)
        // A cache hit returns immediately and is not counted against the daily limit.
        synchronized(cacheLock) { aiCache[cacheKey] }?.let { return it }

        // Counted once here, so one parseFilename call uses at most one unit of the daily limit,
        // however many of its three attempts run.
        dailyCallCount.incrementAndGet()
        // 最多尝试 3 次
        for (attempt in 0 until 3) {
            // Chosen fresh on every attempt, so a retry can go to a different model.
            val selectedModel = modelRotator.selectModel()
            if (selectedModel == null) {
                // 无可用模型时停止，不进入下一轮重试
                AiQuotaManager.reportCooldownUntil(modelRotator.getNextAvailableMs())
                return null
            }
            // Built on each attempt for the selected model, with the same instructions as
            // parseWithModel's prompt. No thinking flag is passed, so the request class's default
            // applies. The user message carries the masked but uncleaned filename.
            val request = SiliconFlowChatRequest(
                model = selectedModel,
                messages = listOf(
                    SiliconFlowMessage(
                        role = "system",
                        content = """你是一个顶级的媒体库刮削器 (Media Scraper)。你的任务是从极其混乱的视频文件名中，提取出纯净的，可用于数据库检索的元数据。

### 处理逻辑 (算法思维):
1. **识别站点前缀**: 检查文件名开头。如果是常见的发布组、网站名，直接丢弃。
2. **定位核心标题**: 标题通常位于文件名最前方，或者在第一组年份 (如 2024) 之前。
3. **语言分离**: 
   - title_zh: 必须只包含中文字符、中文标点。
   - title_en: 必须只包含英文字符，数字、英文标点。
   - 若某字段缺失，务必返回 null 而不是混合内容。
4. **年份校验**: 寻找 1900-2030 之间的 4 位数字。如果有两个，第一个通常是电影本身年份。
5. **类型判断**: 含有 S01, E01, P01, 第X季, 第X集 等关键词的为 isTvShow: true。

### 严格过滤规则 (噪音消除):
- 彻底剔除：分辨率 (4K, 1080p)、编码 (H265, x264)、音轨 (DTS, AC3)、字幕信息 (双语, 特效, 字幕组名)、制作标准 (Criterion, IMAX)。
- 彻底剔除：所有网址、域名 (www.*, .com, .net)。

### 输出格式:
必须返回纯 JSON，禁止包含任何 Markdown 代码块标签或解释文字。
{
  "title_zh": "中文名",
  "title_en": "English Name",
  "year": 2024,
  "isTvShow": false,
  "confidence": 0.9
}

### 针对性示例 (Few-Shot):
Input: "追电寻幕...降临.Arrival.2016"
Output: {"title_zh": "降临", "title_en": "Arrival", "year": 2016, "isTvShow": false, "confidence": 1.0}

Input: "追电寻幕...寂静之地2.A.Quiet.Place.Part.II.2020"
Output: {"title_zh": "寂静之地2", "title_en": "A Quiet Place Part II", "year": 2020, "isTvShow": false, "confidence": 0.95}

Input: "【高清剧集网】长安的荔枝.Longan.2025.S01E01.1080p"
Output: {"title_zh": "长安的荔枝", "title_en": "Longan", "year": 2025, "isTvShow": true, "confidence": 1.0}"""
                    ),
                    SiliconFlowMessage(role = "user", content = "Filename: $maskedFilename")
                )
            )

            try {
                val startTime = System.currentTimeMillis()
                val response = apiService.chatCompletion(request)
                val duration = System.currentTimeMillis() - startTime

                Timber.i("[AI_SCRAPE] SiliconFlowAI parseFilename model=%s durationMs=%d", selectedModel, duration)

                // Only the first choice is read; any further choices are ignored.
                val firstChoice = response.choices.firstOrNull()
                val rawContent = firstChoice?.message?.content
                
                // 使用通用异常处理器决定重试策略
                val outcome = ResponseAnomalyHandler.handle(
                    rotator = modelRotator,
                    model = selectedModel,
                    tag = "[AI_SCRAPE] SiliconFlowAI",
                    hasChoices = response.choices.isNotEmpty(),
                    content = rawContent,
                ) { gson.fromJson(extractJson(it), AIParseResult::class.java) }
                
                // Only Recognized results are cached and counted as a success. An unrecognized
                // reply ends the call without another attempt, and an anomaly moves on to the next
                // attempt.
                when (outcome) {
                    is ResponseOutcome.Recognized -> {
                        synchronized(cacheLock) { aiCache[cacheKey] = outcome.result }
                        modelRotator.recordSuccess(selectedModel)
                        return outcome.result
                    }
                    is ResponseOutcome.UnrecognizedOutcome -> {
                        Timber.i("[AI_SCRAPE] SiliconFlowAI unrecognized (no title) model=%s", selectedModel)
                        return null
                    }
                    is ResponseOutcome.Anomaly -> {
                        // 继续循环尝试下一个模型
                        continue
                    }
                }

            } catch (e: HttpException) {
                // Retrofit raises HttpException for non-2xx responses, and the status code goes to
                // the rotator with the error.
                val code = e.code()
                modelRotator.reportError(selectedModel, "HTTP", code)
                Timber.w("[AI_SCRAPE] SiliconFlowAI parseFilename http=%d model=%s", code, selectedModel)
                // 401/403/400 等不可重试错误直接退出
                if (code == 401 || code == 403 || code == 400) return null
                // Backoff for 429 grows per attempt but is capped: attempt 0 waits 200 ms, attempt
                // 1 waits 600 ms, and attempt 2 waits min(1000, 1000) = 1000 ms. Other codes, such
                // as 500, retry without waiting.
                if (code == 429) delay(minOf((attempt * 2 + 1) * 200L, 1000L))
            } catch (e: CancellationException) {
                // 协程取消不是真正的模型错误, 只标记超时
                modelRotator.onTimeout(selectedModel, e)
                throw e  // 必须重新抛出 CancellationException
            } catch (e: Exception) {
                // Any other exception, such as a network failure, is reported under its simple
                // class name and the loop goes on. This catch has to stay after the
                // CancellationException one, or cancellation would be swallowed here.
                modelRotator.reportError(selectedModel, e.javaClass.simpleName)
                Timber.w(e, "[AI_SCRAPE] SiliconFlowAI parseFilename exception=%s model=%s", e.javaClass.simpleName, selectedModel)
                // 继续下一轮重试
            }
        }

        // Reached when all three attempts end in an anomaly or a retryable error.
        return null
    }

    // Unlike parseFilename, this checks the cache before the daily limit, builds the cache key
    // from the unmasked name, does not check isAiServiceEnabled, and draws the model from
    // reasoningModelRotator. Errors from parseWithModel are not caught here.
    override suspend fun detectTitle(filename: String): AIParseResult? = withContext(ioDispatcher) {
        if (filename.isBlank() || resolveApiKey().isBlank()) return@withContext null
        val cacheKey = cleanTitle(filename)
        synchronized(cacheLock) { aiCache[cacheKey] }?.let { return@withContext it }
        resetDailyCountIfNewDay()
        if (dailyCallCount.get() >= DAILY_LIMIT) return@withContext null
        // If no reasoning model is available, it returns before counting the call.
        val model = reasoningModelRotator.selectModel() ?: return@withContext null
        dailyCallCount.incrementAndGet()
        // Only the text sent to the model is masked; the cache key above is built from the raw
        // filename.
        val result = parseWithModel(maskSensitiveNumbers(filename), model)
        // Null results are not cached, so a later call for the same name tries the model again.
        if (result != null) synchronized(cacheLock) { aiCache[cacheKey] = result }
        result
    }

    // Unlike detectTitle, this path does not read or fill the cache, is not counted against the
    // daily limit, and does not mask numbers.
    override suspend fun detectTitleWithReasoning(filename: String): AIParseResult? = withContext(ioDispatcher) {
        // The model comes from reasoningModelRotator, but neither success nor failure is reported
        // back to it on this path.
        if (filename.isBlank() || resolveApiKey().isBlank()) return@withContext null
        val model = reasoningModelRotator.selectModel() ?: return@withContext null
        // The third argument enables thinking. The user message carries cleanTitle's output, so
        // the extension and episode markers are removed before sending.
        val request = SiliconFlowChatRequest(
            model,
            listOf(
                SiliconFlowMessage(
                    "system",
                    "从视频文件名中提取可用于数据库检索的元数据。必须返回纯 JSON，禁止包含任何 Markdown 代码块标签或解释文字。\n" +
                        "{\"title_zh\": \"中文名\"|null, \"title_en\": \"English Name\"|null, \"year\": 2024|null, \"isTvShow\": false, \"confidence\": 0.9}"
                ),
                SiliconFlowMessage("user", "Filename: ${cleanTitle(filename)}")
            ),
            true
        )
        // Goes through reasoningApiService with its 120-second read timeout. HTTP and network
        // exceptions are not caught and reach the caller, while missing content gives null.
        val content = reasoningApiService.chatCompletion(request).choices.firstOrNull()?.message?.content
            ?: return@withContext null
        // Parse failures become null instead of throwing.
        runCatching { gson.fromJson(extractJson(content), AIParseResult::class.java) }.getOrNull()
    }

    // ==========================================
    // Smart Search / Intent Parsing
    // ==========================================

    suspend fun parseSearchIntent(userQuery: String): AISearchQuery? = withContext(ioDispatcher) {
        // A blank query returns before any key, switch or limit check.
        if (userQuery.isBlank()) return@withContext null

        // Same priority as resolveApiKey, but the stored key is not trimmed, so the blank check on
        // the next line is what rejects a whitespace-only key.
        val apiKey = buildConfigApiKeyProvider().takeIf { it.isNotBlank() }
            ?: configRepository.getSiliconFlowApiKey()

        if (apiKey.isNullOrBlank() || !modelRotator.isAiServiceEnabled()) return@withContext null
        resetDailyCountIfNewDay()
        if (dailyCallCount.get() >= DAILY_LIMIT) {
            Timber.w("[AI_SEARCH] Daily limit reached: %d", DAILY_LIMIT)
            return@withContext null
        }

        // Cut to 200 characters after masking, tighter than the 500 used for filenames, e.g. a
        // 300-character query sends the first 200 masked characters.
        val masked = maskSensitiveNumbers(userQuery).take(200)
        // If no model is available, it returns before the call is counted.
        val modelID = modelRotator.selectModel() ?: return@withContext null

        // Rebuilt on every call, with the catalog's alias rules spliced in the middle. trimIndent
        // removes the smallest indentation shared by all non-blank lines, so the inserted rules'
        // own indentation changes how much is stripped from every line.
        val systemPrompt = (
            "\n        你是本地媒体库搜索意图解析器。\n" +
            "        任务：把用户自然语言搜索意图转换为 JSON，且只能输出 JSON。\n\n" +
            "        允许字段：\n" +
            "        {\n" +
            "          \"mediaType\": \"movie\"|\"tv\"|\"any\",\n" +
            "          \"genres\": [\"动作\",\"喜剧\",\"科幻\",\"剧情\",\"惊悚\",\"恐怖\",\"犯罪\",\"爱情\",\"冒险\",\"动画\",\"纪录片\"],\n" +
            "          \"minRating\": number|null,\n" +
            "          \"yearStart\": number|null,\n" +
            "          \"yearEnd\": number|null,\n" +
            "          \"keywords\": [\"关键词\"],\n" +
            "          \"sortBy\": \"rating\"|\"year\"|\"random\",\n" +
            "          \"mood\": \"happy\"|\"sad\"|\"excited\"|\"relaxed\"|null,\n" +
            "          \"actors\": [\"演员名\"],\n" +
            "          \"directors\": [\"导演名\"]\n" +
            "        }\n\n" +
            "        规则：\n" +
            "        - 仅返回 JSON 对象，不要 markdown，不要解释。\n" +
            "        - 只允许输出这 10 个字段：mediaType, genres, minRating, yearStart, yearEnd, keywords, sortBy, mood, actors, directors；禁止新增字段。\n" +
            "        - genres/keywords/actors/directors 必须是数组（可空，不能是字符串也不能为 null）。\n" +
            "        - minRating 仅允许 null 或 0~10 数字；yearStart/yearEnd 仅允许 null 或四位年份。\n" +
            "        - 若 yearStart > yearEnd，自动交换后再输出。\n" +
            "        - 先做“语义归一化”：纠正常见错别字/口语词/中英混用（如 sci-fi=科幻，romcom=喜剧+爱情，Nolan=诺兰）。\n" +
            "        - genre 使用中文（如\"动作\"\"科幻\"）。\n" +
            "        -genre 别名映射（重要的，必须遵守）：\n" +
            GenreAliasCatalog.renderPromptGenreAliasRules() +
            "\n        - 以上词汇必须放入 genres，不要放入 keywords。\n" +
            "        - mediaType 识别：\n" +
            "          * 含“电影/影/片/院线/电影版” => mediaType=\"movie\"。\n" +
            "          * 含“剧/电视剧/美剧/韩剧/日剧/番剧/连续剧/季/集” => mediaType=\"tv\"。\n" +
            "          * 同时出现或不确定 => mediaType=\"any\"。\n" +
            "        - \"老片子\" => yearEnd=2000。\n" +
            "        - \"近几年\" => yearStart=2020。\n" +
            "        - 年份范围识别：\n" +
            "          * “90年代” => yearStart=1990, yearEnd=1999；“80年代”同理。\n" +
            "          * “21世纪初” => yearStart=2000, yearEnd=2009。\n" +
            "          * “2010年后/之后” => yearStart=2010。\n" +
            "          * “2010年前/之前” => yearEnd=2010。\n" +
            "          * 明确单年（如“2019年的”）=> yearStart=2019, yearEnd=2019。\n" +
            "        - \"好看的\"、\"高分\"、\"评分高\"、\"评分高\"、\"强烈推荐\" => minRating=7.5。\n" +
            "        - \"经典\"、\"神作\"、\"必看\" => minRating=8.0。\n" +
            "        - “冷门/小众/不热门”不等于低分，不要降低 minRating。\n" +
            "        - 排序识别：\n" +
            "          * “最新/新一点/近年优先” => sortBy=\"year\"。\n" +
            "          * “随便/随机/不知道看啥” => sortBy=\"random\"。\n" +
            "          * 其他默认 sortBy=\"rating\"。\n" +
            "        - 冲突消解：当“最新”和“随机”同时出现时，sortBy=\"random\"（优先随机）。\n" +
            "        - 极度重要：minRating 默认必须为 null。只有用户明确提及评分/质量要求（如\"高分\"\"经典\"\"好看的\"）时，才设置 minRating。不要自作主张给普通 genre/人物搜索加上评分限制。\n" +
            "        - 如果出现人物相关表达（例如“成龙电影”“诺兰导演的片子”“汤姆汉克斯主演”），优先提取到 actors 或 directors，不要只放 keywords。\n" +
            "        - 人物识别规则：\n" +
            "          * 含“导演/执导/导的”倾向放入 directors。\n" +
            "          * 含“主演/出演/演员/演的”倾向放入 actors。\n" +
            "          * 若未出现明确角色词，但是典型人名 + 影视词（电影/片子/作品/剧），默认优先放 actors。\n" +
            "          * 保留导演/演员名字中的标点符号。例如\"迈克尔·贝\"不要去掉中间点写成\"迈克尔贝\"。\n" +
            "        - keywords 应只保留风格词/题材词/剧情主题词（如“史诗”“炸裂”“烧脑”“末日”“太空”“校园”），不要把已映射到 genres、actors、directors 的词重复放入 keywords。\n" +
            "        - 去除无意义停用词，不要放入 keywords：\n" +
            "          * “我想看”“给我来点”“有没有”“推荐一下”“最好是”“那种”“随便来点”“帮我找”。\n" +
            "        - 当信息不足时，尽量少约束：不要同时给出过多 genres + 高 minRating + 人物条件，避免过度收窄导致 0 结果。\n" +
            "        - 当约束冲突或信息不完整时，优先少约束：mediaType > 人物 > 年份 > genres > minRating > keywords。\n" +
            "        - 无法判断时用保守值：mediaType=\"any\"，数组为空，数值为 null，sortBy=\"rating\"。\n\n" +
            "        示例：\n" +
            "        输入：\"有没有诺兰导演的高分科幻电影\"\n" +
            "        输出：{\"mediaType\":\"movie\",\"genres\":[\"科幻\"],\"minRating\":7.5,\"yearStart\":null,\"yearEnd\":null,\"keywords\":[],\"sortBy\":\"rating\",\"mood\":null,\"actors\":[],\"directors\":[\"诺兰\"]}\n\n" +
            "        输入：\"想看90年代的经典港片动作片\"\n" +
            "        输出：{\"mediaType\":\"movie\",\"genres\":[\"动作\"],\"minRating\":8.0,\"yearStart\":1990,\"yearEnd\":1999,\"keywords\":[\"港片\"],\"sortBy\":\"rating\",\"mood\":null,\"actors\":[],\"directors\":[]}\n\n" +
            "        输入：\"最近几年轻松搞笑的剧，随便来点\"\n" +
            "        输出：{\"mediaType\":\"tv\",\"genres\":[\"喜剧\"],\"minRating\":null,\"yearStart\":2020,\"yearEnd\":null,\"keywords\":[\"轻松\"],\"sortBy\":\"random\",\"mood\":\"happy\",\"actors\":[],\"directors\":[]}\n    "
            ).trimIndent()

        // The user message is the masked query alone, with no "Filename:" prefix.
        val messages = listOf(
            SiliconFlowMessage("system", systemPrompt),
            SiliconFlowMessage("user", masked)
        )
        // No thinking flag is passed, so the request class's default applies.
        val request = SiliconFlowChatRequest(modelID, messages)

        return@withContext try {
            // Counted inside the try just before the call, so a failed request still uses a unit
            // of the daily limit.
            dailyCallCount.incrementAndGet()
            val response = apiService.chatCompletion(request)
            // Empty choices or null content return null without reporting success or an error to
            // the rotator.
            val json = response.choices.firstOrNull()?.message?.content ?: return@withContext null
            val cleanedJson = extractJson(json)
            // Gson can return null, e.g. for a reply that is literally null, which is treated the
            // same as no content.
            val parsed = gson.fromJson(cleanedJson, AISearchQuery::class.java) ?: return@withContext null

            // Success is recorded only after parsing works. The raw model output is then cleaned
            // by normalizeQuery before the caller sees it.
            modelRotator.recordSuccess(modelID)
            normalizeQuery(parsed)
        } catch (e: CancellationException) {
            // Cancellation is reported as a timeout and rethrown so the coroutine still ends.
            modelRotator.onTimeout(modelID, e)
            throw e
        } catch (e: Exception) {
            val errorType = e.javaClass.simpleName
            // Only HttpException carries a status code. Parse and network errors are reported by
            // class name with a null code.
            val code = (e as? HttpException)?.code()
            modelRotator.reportError(modelID, errorType, code)
            Timber.w(e, "[AI_SEARCH] parseSearchIntent failed model=%s", modelID)
            null
        }
    }
}
