/*
 * Turns a messy video filename into structured metadata (Chinese and English titles, year, TV
 * flag, confidence) by sending it to a chat-completion API with a fixed instruction prompt and
 * parsing the JSON reply. parseFilename is the entry point: it checks that a key exists, then
 * tries the models from SmartModelRotator in the order it gives, reporting each success or failure
 * back to the rotator and stopping at the first usable result. Each attempt goes through a lazily
 * built Retrofit service whose interceptor attaches the current key as a bearer token. The reply
 * is stripped of Markdown fences, cut to its outermost braces and parsed with Gson, and the title
 * then loses any video extension and episode marker.
 */
package com.garretec.tv.data.scraper.ai

import com.google.gson.Gson
import com.garretec.mobile.HostSettings
import com.garretec.tv.util.ApiKeys
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import app.settings.AppSettings
import timber.log.Timber
import java.util.concurrent.TimeUnit

class ZhipuAiScraper(
    private val okHttpClient: OkHttpClient,
    private val localConfigurationRepository: AppSettings,
    private val modelRotator: SmartModelRotator = SmartModelRotator(SmartModelRotator.ZHIPU_MODELS, "zhipu"),
    private val buildConfigApiKeyProvider: () -> String = { ApiKeys.ZHIPU },
) : AIScraper {

    private val gson = Gson()

    // LRU cache of AI parse results
    private val aiCache = object : LinkedHashMap<String, AIParseResult>(16, 0.75f, true) {
        // LinkedHashMap calls this after each insertion; because the constructor sets access
        // order, returning true drops the least recently read or written entry, which caps the map
        // at MAX_CACHE_SIZE (500).
        override fun removeEldestEntry(eldest: MutableMap.MutableEntry<String, AIParseResult>?): Boolean {
            return size > MAX_CACHE_SIZE
        }
    }
    private val cacheLock = Any()

    // Strips an episode marker (S01E02, EP3, 第3集, ...) and everything after it
    private val episodePattern = java.util.regex.Pattern.compile("(?i)[\\s.-]?(?<![a-z\\d])([S]\\d{1,2}[E]\\d{1,3}|[E][P]?\\d{1,3}|第?\\d{1,3}[集期话回])[\\s.-]?.*$")

    // Built on first use, so createApiService's blank-key check only runs after parseFilename has
    // already returned early for a blank key; the base URL and client are fixed from then on,
    // while the key is reread on every request.
    private val apiService: ZhipuApiService by lazy { createApiService() }

    override suspend fun parseFilename(filename: String): AIParseResult? = withContext(Dispatchers.IO) {
        val key = getApiKey()
        if (key.isBlank()) {
             // No API key configured
             return@withContext null
        }

        // Try models in rotation order
        val models = modelRotator.getModelsInRotation()
        // An empty rotation list skips the loop and yields null.
        for (model in models) {
            try {
                val result = getProbabilisticResult(filename, model)
                if (result != null) {
                    modelRotator.recordSuccess(model)
                    return@withContext result
                }
                // A reply with no choice, or one that could not be parsed, counts against the
                // model just like a thrown error, so the next model is tried.
                modelRotator.recordFailure(model, "empty response", null, System.currentTimeMillis())
            } catch (e: Exception) {
                Timber.w("Zhipu AI error ($model): ${e.message}")
                // Network and HTTP errors from chatCompletion land here; the exception class name
                // stands in when there is no message.
                modelRotator.recordFailure(model, e.message ?: e.javaClass.simpleName, null, System.currentTimeMillis())
            }
        }

        // Reached only when every model failed.
        null
    }

    override suspend fun detectTitle(filename: String): AIParseResult? = withContext(Dispatchers.IO) {
        parseFilename(filename)
    }

    private suspend fun getProbabilisticResult(filename: String, model: String): AIParseResult? {
        val request = ZhipuChatRequest(
            model = model,
            messages = listOf(
                ZhipuMessage(role = "system", content = SYSTEM_PROMPT),
                ZhipuMessage(role = "user", content = filename)
            ),
            temperature = 0.0
        )

        // A temperature of 0.0 asks the model for its most likely output, so the same filename
        // tends to give the same JSON.
        val response = apiService.chatCompletion(request)
        val result = response.choices.firstOrNull()?.message?.content
            ?: return null

        // Gson, the copy call or a reply with no JSON object can all fail here; the failure is
        // logged with the raw reply and turned into null rather than thrown.
        return try {
            val cleanJson = extractJsonBlock(result)
            gson.fromJson(cleanJson, AIParseResult::class.java).let {
                // Only the title field is normalized; every other field is kept exactly as parsed.
                it.copy(title = it.title?.let(::normalizeTitle))
            }
        } catch (e: Exception) {
            Timber.e(e, "Failed to parse AI response from $model: $result")
            null
        }
    }

    /**
     * Returns the API key, or an empty string if none is configured.
     * The build-time key takes priority over the locally configured one.
     */
    fun getApiKey(): String {
        // 1. Build-time key
        val buildKey = buildConfigApiKeyProvider()
        // The build-time key is returned untrimmed, while the stored key below is trimmed.
        if (buildKey.isNotBlank()) return buildKey

        // 2. Locally configured key
        val prefKey = localConfigurationRepository.getZhipuApiKey()?.trim()
        // A stored key made only of spaces trims to an empty string, which callers treat the same
        // as no key.
        return prefKey ?: ""
    }

    fun getRepositoryApiKey(): String? {
        val raw = localConfigurationRepository.getZhipuReasoningModel()
        return raw?.trim()?.takeIf { it.isNotBlank() }
    }

    private fun createApiService(): ZhipuApiService {
        val apiKey = getApiKey()

        if (apiKey.isBlank()) {
            throw IllegalArgumentException("Zhipu API key not configured")
        }

        // newBuilder keeps the injected client's settings and connection pool, and adds auth plus
        // a 60-second read timeout for slow model replies.
        val clientWithAuth = okHttpClient.newBuilder()
            .addInterceptor(AuthInterceptor())
            .readTimeout(60, TimeUnit.SECONDS)
            .build()

        // Retrofit needs a base URL ending in a slash, which BASE_URL has; HostSettings.url
        // receives it alongside the "zhipu" name.
        val retrofit = Retrofit.Builder()
            .baseUrl(HostSettings.url("zhipu", BASE_URL))
            .client(clientWithAuth)
            .addConverterFactory(GsonConverterFactory.create())
            .build()

        return retrofit.create(ZhipuApiService::class.java)
    }

    private inner class AuthInterceptor : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            // The key is read on every request, so a key changed in settings takes effect without
            // rebuilding the service.
            val key = getApiKey()
            val original = chain.request()
            // header replaces any existing value of the same name, and the original method and
            // body are carried over unchanged.
            val request = original.newBuilder()
                .header("Authorization", "Bearer $key")
                .header("Content-Type", "application/json")
                .method(original.method, original.body)
                .build()
            return chain.proceed(request)
        }
    }

    private fun extractJsonBlock(input: String): String {
        // Strip Markdown
        val stripMarkdown = input
            .replace(Regex("```json\\s*", RegexOption.IGNORE_CASE), "")
            .replace(Regex("\\s*```", RegexOption.IGNORE_CASE), "")
            .trim()

        // Find first { and last }
        val firstBrace = stripMarkdown.indexOf('{')
        val lastBrace = stripMarkdown.lastIndexOf('}')

        // For "Sure: ```json {"year":2020} ```", the fences go and the result is {"year":2020};
        // text with no brace pair is returned whole, and Gson then fails on it.
        return if (firstBrace != -1 && lastBrace != -1 && firstBrace < lastBrace) {
            stripMarkdown.substring(firstBrace, lastBrace + 1)
        } else {
            stripMarkdown
        }
    }

    private fun normalizeTitle(raw: String): String {
        // For example, "Show.S01E02.mkv" becomes "Show.S01E02", and the episode pattern then
        // leaves "Show". A name without a video file extension is kept whole.
        val withoutExtension = raw.replace(VIDEO_EXTENSION_REGEX, "")
        // The match may start with one space, dot or dash, and the lookbehind stops a marker glued
        // to a word ("Seven12集") from matching inside it; everything from the marker to the end is
        // removed.
        var cleaned = episodePattern.matcher(withoutExtension).replaceAll("")
        cleaned = cleaned.trim()
        // A title that was only a marker, such as "E01", would become blank, so the
        // extension-stripped text is kept instead.
        return if (cleaned.isBlank()) withoutExtension else cleaned
    }

    companion object {
        private const val BASE_URL = "https://open.bigmodel.cn/api/paas/v4/" // Zhipu API

        /**
         * The instruction sent as the system message for every request; its JSON keys must match
         * the fields Gson fills in AIParseResult.
         */
        private const val SYSTEM_PROMPT = """你是一个顶级的媒体库刮削器 (Media Scraper)。你的任务是从极其混乱的视频文件名中，提取出纯净的，可用于数据库检索的元数据。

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

        private const val MAX_CACHE_SIZE = 500

        /**
         * Anchored at the end, so only a final extension is removed; "Show.mkv.part" keeps ".mkv".
         */
        private val VIDEO_EXTENSION_REGEX = Regex(
            "\\.(mkv|mp4|avi|mov|wmv|flv|ts|m2ts|rmvb|rm|webm|iso|mpg|mpeg|m4v)$",
            RegexOption.IGNORE_CASE
        )

        private const val BATCH_SYSTEM_PROMPT = """你是一个顶级的媒体库刮削器 (Media Scraper)。你的任务是从极其混乱的视频文件名中，提取出纯净的，可用于数据库检索的元数据。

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
必须返回纯 JSON 数组，禁止包含任何 Markdown 代码块标签或解释文字。
[
  {"title_zh": "中文名", "title_en": "English Name", "year": 2024, "isTvShow": false, "isDocumentary": false, "confidence": 0.9, "originalFilename": "原始文件名"},
  ...
]"""
    }

}
