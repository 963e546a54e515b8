/*
 * Turns a messy video filename into structured metadata by asking the Hunyuan chat completions
 * endpoint. detectTitle runs on the IO dispatcher and sends the fixed system prompt with the raw
 * filename as the user message. It passes the first reply's text to ResponseParser, which strips
 * code fences, cuts out the JSON object and decodes it with Gson into AIParseResult. The Retrofit
 * service is built lazily on first use, so a missing API key only surfaces then, as an
 * IllegalArgumentException. AuthInterceptor resolves the key again on every request, with the
 * build-config key taking precedence over the one in AppSettings.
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
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern

/**
 * Hunyuan AI-based scraper that uses AI to intelligently parse filenames.
 *
 * Uses Hunyuan's chat completions endpoint to analyze filenames
 * and extract metadata like title, year and whether it is a TV show.
 *
 * The API service throws if the Hunyuan API key is not configured.
 */
class HunyuanAIScraper(
    private val okHttpClient: OkHttpClient,
    private val localConfigurationRepository: AppSettings,
    private val modelRotator: SmartModelRotator = SmartModelRotator(SmartModelRotator.HUNYUAN_MODELS, "hunyuan"),
    private val buildConfigApiKeyProvider: () -> String = { ApiKeys.HUNYUAN }
) : AIScraper {

    companion object {
        private const val BASE_URL = "https://api.hunyuan.cloud.tencent.com/v1/"
        /**
         * Asks the model, in Chinese, to drop site prefixes and technical noise, split Chinese and
         * English titles (null when absent), take a 1900-2030 year and flag S01/E01-style markers
         * as TV. It must reply with one bare JSON object whose keys match AIParseResult, guided by
         * the few-shot examples.
         */
        private val SYSTEM_PROMPT = """
            你是一个顶级的媒体库刮削器 (Media Scraper)。你的任务是从极其混乱的视频文件名中，提取出纯净的，可用于数据库检索的元数据。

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
            Output: {"title_zh": "长安的荔枝", "title_en": "Longan", "year": 2025, "isTvShow": true, "confidence": 1.0}
        """.trimIndent()
        /**
         * Same rules as SYSTEM_PROMPT, but asks for a JSON array with one entry per file, each
         * adding isDocumentary and originalFilename.
         */
        private val BATCH_SYSTEM_PROMPT = """
            你是一个顶级的媒体库刮削器 (Media Scraper)。你的任务是从极其混乱的视频文件名中，提取出纯净的，可用于数据库检索的元数据。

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
            ]
        """.trimIndent()
    }

    private val gson = Gson()
    private val aiCache = ConcurrentHashMap<String, AIParseResult>()

    // Case-insensitive; it matches SxxEyy, E or EP numbers, or a Chinese episode counter with
    // optional 第, plus one optional separator before it and everything after it to the end.
    private val episodePattern = Pattern.compile(
        "(?i)[\\s.-]?([S]\\d{1,2}[E]\\d{1,3}|[E][P]?\\d{1,3}|第?\\d{1,3}[集期话回])[\\s.-]?.*$"
    )

    // Kotlin's default lazy is synchronized, and a throwing initializer is not cached, so a
    // missing key fails on this call and is retried on the next access.
    private val apiService: HunyuanApiService by lazy { createApiService() }

    override suspend fun parseFilename(filename: String): AIParseResult? = detectTitle(filename)

    override suspend fun detectTitle(filename: String): AIParseResult? {
        return withContext(Dispatchers.IO) {
            // Build the prompt for the LLM
            val requestParams = HunyuanChatRequest(
                model = modelRotator.getNextModel(),
                messages = listOf(
                        HunyuanMessage(
                            role = "system",
                            content = SYSTEM_PROMPT
                        ),
                        HunyuanMessage(
                            role = "user",
                            content = filename
                        )
                    )
            )

            // The lazily created service carries the authentication interceptor
            val response = apiService.chatCompletion(
                request = requestParams
            )

            // Only the first choice is read; missing choices, message or content all end in null.
            val content = response.choices?.firstOrNull()?.message?.content

            if (content.isNullOrEmpty()) {
                return@withContext null
            }

            // Only parse failures such as malformed JSON become null here; errors from building
            // the service or from the network call propagate to the caller.
            try {
                ResponseParser()(content)
            } catch (e: Exception) {
                null
            }
        }
    }

    /**
     * Creates the API service with authentication interceptor.
     * Throws exception if API key is not configured.
     */
    private fun createApiService(): HunyuanApiService {
        val apiKey = resolveApiKey()
        // Checked once at creation; a blank key makes every detectTitle call throw until a key is
        // configured.
        if (apiKey.isBlank()) {
            throw IllegalArgumentException("Hunyuan API key not configured")
        }

        // newBuilder shares the injected client's connection pool and dispatcher, while the
        // interceptor and 30-second read timeout apply only to this copy.
        val authenticatedClient = okHttpClient.newBuilder()
            .addInterceptor(AuthInterceptor())
            .readTimeout(30, TimeUnit.SECONDS)
            .build()

        // BASE_URL ends with a slash, which Retrofit needs so relative endpoint paths resolve
        // under the v1 path.
        return Retrofit.Builder()
            .baseUrl(HostSettings.url("hunyuan", BASE_URL))
            .client(authenticatedClient)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(HunyuanApiService::class.java)
    }

    /**
     * Drops the file extension and any episode marker with what follows it.
     * Falls back to the name without extension if nothing is left.
     */
    private fun stripEpisodeInfo(filename: String): String {
        // Drops whatever follows the last dot, even if it is not an extension: "Arrival.2016"
        // becomes "Arrival". A name with no dot is kept whole.
        val normalized = filename.substringBeforeLast(".", filename)
        // Example: "Show.S01E02.1080p.mkv" becomes "Show.S01E02.1080p", and the match from
        // ".S01E02" to the end leaves "Show".
        return episodePattern.matcher(normalized)
            .replaceAll("")
            .trim()
            .ifBlank {
                // Used when the marker was the whole name, e.g. "S01E01.mp4" leaves nothing, so
                // "S01E01" is returned.
                normalized
            }
    }

    /**
     * Resolves the API key from the build config, falling back to the locally configured key.
     */
    private fun resolveApiKey(): String {
        // A blank build-config key counts as absent so the local setting can take over.
        val buildConfigKey = buildConfigApiKeyProvider().takeUnless { it.isBlank() }
        // The stored key is trimmed; if none is stored the result is an empty string.
        return buildConfigKey ?: localConfigurationRepository.getHunyuanApiKey()?.trim() ?: ""
    }

    /**
     * OkHttp interceptor to add Hunyuan API authentication header.
     */
    private inner class AuthInterceptor : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            val originalRequest = chain.request()

            // Read per request instead of captured, so a key later saved in AppSettings is used
            // without rebuilding the client.
            val apiKey = resolveApiKey()

            val newRequest = originalRequest.newBuilder()
                .header("Authorization", "Bearer $apiKey")
                .header("Content-Type", "application/json")
                .method(originalRequest.method, originalRequest.body)
                .build()
            return chain.proceed(newRequest)
        }
    }

    /**
     * Extracts the JSON object from a model reply and parses it.
     */
    private inner class ResponseParser : (String) -> AIParseResult? {

        override fun invoke(response: String): AIParseResult? {
            // Remove markdown code blocks
            var jsonStr = response.replace("```json\\s*".toRegex(RegexOption.IGNORE_CASE), "")
            // Removes closing fences together with the whitespace before them, after the opening
            // fence pattern above.
            jsonStr = jsonStr.replace("\\s*```".toRegex(RegexOption.IGNORE_CASE), "")
            jsonStr = jsonStr.trim()

            // Extract the JSON object portion
            val jsonStart = jsonStr.indexOf('{')
            // Taking the last closing brace keeps nested objects and drops trailing prose:
            // "Result: {\"a\":{\"b\":1}} ok" yields {\"a\":{\"b\":1}}.
            val jsonEnd = jsonStr.lastIndexOf('}')

            // If no brace pair is found, the cleaned text goes to Gson unchanged, and malformed
            // input throws there.
            if (jsonStart != -1 && jsonEnd != -1 && jsonStart < jsonEnd) {
                jsonStr = jsonStr.substring(jsonStart, jsonEnd + 1)
            }

            // Uses the scraper's shared Gson; when the cleaned text is empty, Gson returns null
            // instead of throwing.
            return gson.fromJson(jsonStr, AIParseResult::class.java)
        }
    }
}
