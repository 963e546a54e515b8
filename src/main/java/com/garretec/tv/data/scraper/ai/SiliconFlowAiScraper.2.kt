package com.garretec.tv.data.scraper.ai

import java.util.Calendar
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicInteger
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.delay
import kotlinx.serialization.decodeFromString
import retrofit2.HttpException
import timber.log.Timber

/**
 * SiliconFlow AI 辅助刮削器
 * 调用 SiliconFlow Chat Completions 解析复杂垃圾文件名
 */
@Singleton
class SiliconFlowAiScraper @Inject constructor(
    val apiService: SiliconFlowApiService,
    private val configRepository: ConfigRepository,
    private val buildConfigApiKeyProvider: () -> String,
    private val modelRotator: SmartModelRotator,
) {
    // Thread-safe LRU Cache
    private val cacheLock = Any()
    /**
     * With accessOrder = true, every get reorders the map. Reads therefore need cacheLock as much
     * as writes do. Once size exceeds AI_CACHE_MAX_SIZE, the least recently used entry is dropped.
     */
    private val aiCache = object : LinkedHashMap<String, AIParseResult>(
        SystemConstants.AI_CACHE_MAX_SIZE, 1.0f, true
    ) {
        override fun removeEldestEntry(eldest: MutableMap.MutableEntry<String, AIParseResult>?) =
            size > SystemConstants.AI_CACHE_MAX_SIZE
    }

    // Daily API call limit (2000/day)
    private val dailyCallCount = AtomicInteger(0)
    /**
     * Only the day of year is compared. A restart or a gap that lands on the same day number does
     * not reset the count.
     */
    private var lastDailyResetCal: Int = Calendar.getInstance().get(Calendar.DAY_OF_YEAR)

    // 跨天时清零每日调用计数
    private fun resetDailyCountIfNewDay() {
        val today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR)
        if (today != lastDailyResetCal) {
            lastDailyResetCal = today
            dailyCallCount.set(0)
        }
    }

    /**
     * Replaces digit sequences in a filename that look like Chinese mainland phone numbers
     * (11 digits starting with 1[3-9]) with a fixed placeholder before the filename is sent
     * to the AI.
     *
     * @param filename the original file name (raw, potentially uncleaned)
     * @return the sanitized file name with any 11‑digit phone numbers replaced by "00000000000"
     */
    private fun maskSensitiveNumbers(filename: String): String {
        // 逐段处理：找到所有 1[3-9]xxxxxxxxx（总计 11 位）及其边界，只对通过 PhoneUtils.isPossiblePhone 的段替换为占位符
        val sb = StringBuilder()
        var lastIdx = 0
        var idx = 0
        val n = filename.length
        while (idx < n) {
            // Needs at least 11 characters from idx. PhoneUtils.isPossiblePhone receives only the
            // 10 digits after the leading '1'. Example: "a13812345678b" becomes "a00000000000b" if
            // those digits pass, so the text keeps its length.
            if (idx + 10 < n && filename[idx] == '1' && filename[idx + 1] in '3'..'9') {
                // 从候选手机号开头向后扫描连续数字
                var j = idx + 1
                while (j < n && filename[j].isDigit()) j++
                // j 是指向第一个非数字字符的索引
                val phoneDigits = filename.substring(idx + 1, j)
                // 边界检查：前一个字符不能是数字，后一个字符不能是 . : / -
                val beforeIsDigit = idx > 0 && filename[idx - 1].isDigit()
                val afterNotPunct = (j >= n) || (filename[j] !in ".:/-")
                // A run must be exactly 11 digits. Longer runs are left as they are. Later starts
                // inside a run fail beforeIsDigit. A following '.', ':', '/' or '-' also blocks
                // masking, so "x.13812345678.mkv" is not masked.
                if (phoneDigits.length == 10 && !beforeIsDigit && afterNotPunct && PhoneUtils.isPossiblePhone(phoneDigits)) {
                    sb.append(filename.substring(lastIdx, idx))
                    sb.append("00000000000")
                    lastIdx = j
                    idx = j
                    continue
                }
            }
            idx++
        }
        sb.append(filename.substring(lastIdx))
        return sb.toString()
    }

    /**
     * 使用 AI 解析复杂垃圾文件名
     * @param filename 原始文件名
     * @return AIParseResult 或 null
     */
    suspend fun parseFilename(filename: String): AIParseResult? {
        val key = buildConfigApiKeyProvider()
        val storedKey = configRepository.getApiKey()
        val buildKeyAvailable = key.isNotBlank()
        val storedKeyAvailable = !storedKey.isNullOrBlank()
        // The build-time key takes precedence over the stored key. The values read above only feed
        // the skip log.
        val apiKey = buildConfigApiKeyProvider().takeIf { it.isNotBlank() } ?: configRepository.getApiKey()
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
        // The limit is checked before the cache lookup. Once 2000 is reached, even cached names
        // return null.
        if (dailyCallCount.get() >= 2000) {
            Timber.w("[AI_SCRAPE] Daily limit reached: 2000")
            return null
        }

        val maskedFilename = maskSensitiveNumbers(filename)
        // The key is the masked name after cleanTitle. Names that differ only in brackets, quality
        // tags or what follows the year share one cached result. The prompt still gets the
        // uncleaned masked name.
        val cacheKey = cleanTitle(maskedFilename)
        synchronized(cacheLock) { aiCache[cacheKey] }?.let { return it }

        // Counted once per uncached call, whether it makes one attempt or three. Early skips above
        // never consume quota.
        dailyCallCount.incrementAndGet()
        // 最多尝试 3 次
        for (attempt in 0 until 3) {
            // A model is picked on every attempt, so a retry can use a different model.
            val selectedModel = SmartModelRotator.selectModel(modelRotator)
            if (selectedModel == null) {
                // 无可用模型时停止，不进入下一轮重试
                reportNoModelAvailable(SmartModelRotator.nextAvailableTime(modelRotator))
                return null
            }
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

                val firstChoice = response.choices.firstOrNull()
                val rawContent = firstChoice?.message?.content
                
                // 使用通用异常处理器决定重试策略
                val outcome = handleResponse(
                    rotator = modelRotator,
                    modelName = selectedModel,
                    tag = "[AI_SCRAPE] SiliconFlowAI",
                    choicesNotEmpty = response.choices.isNotEmpty(),
                    rawContent = rawContent,
                    decoder = AnonymousResponseDecoder(this)
                )
                
                when (outcome) {
                    is ResponseOutcome.RecognizedOutcome -> {
                        synchronized(cacheLock) { aiCache[cacheKey] = outcome.result }
                        modelRotator.recordSuccess(selectedModel)
                        return outcome.result
                    }
                    is ResponseOutcome.UnrecognizedOutcome -> {
                        Timber.i("[AI_SCRAPE] SiliconFlowAI unrecognized (no title) model=%s", selectedModel)
                        // Unrecognized results are not cached. The same name will call the AI
                        // again and count against the limit again.
                        return null
                    }
                    is ResponseOutcome.AnomalyOutcome -> {
                        // 继续循环尝试下一个模型
                        continue
                    }
                }

            } catch (e: HttpException) {
                val code = e.code()
                SmartModelRotator.reportError(modelRotator, selectedModel, "HTTP", code, 8)
                Timber.w("[AI_SCRAPE] SiliconFlowAI parseFilename http=%d model=%s", code, selectedModel)
                // 401/403/400 等不可重试错误直接退出
                if (code == 401 || code == 403 || code == 400) return null
                // Backoff on 429 is 200 ms, then 600 ms, then 1000 ms (capped). The delay still
                // runs after the final attempt.
                if (code == 429) delay(minOf((attempt * 2 + 1) * 200L, 1000L))
            } catch (e: CancellationException) {
                // 协程取消不是真正的模型错误, 只标记超时
                SmartModelRotator.onTimeout(modelRotator, selectedModel, e)
                // java.util.concurrent.CancellationException is an Exception. Without this branch
                // before the generic catch, cancellation would be swallowed and the loop would
                // retry.
                throw e  // 必须重新抛出 CancellationException
            } catch (e: Exception) {
                SmartModelRotator.reportError(modelRotator, selectedModel, e.javaClass.simpleName, null, 8)
                Timber.w(e, "[AI_SCRAPE] SiliconFlowAI parseFilename exception=%s model=%s", e.javaClass.simpleName, selectedModel)
                // 继续下一轮重试
            }
        }

        // Reached only when all three attempts ended in an anomaly, an exception or a retryable
        // HTTP error.
        return null
    }

    private fun cleanTitle(title: String): String {
        // 1. 移除括号内容 [xxx], (xxx), 【xxx】
        var cleaned = title.replace("""\[.*?\]""".toRegex(), "")
            .replace("""\(.*?\)""".toRegex(), "")
            .replace("""【.*?】""".toRegex(), "")
            
        // 2. 移除分辨率、编码等
            .replace("""(?i)(?:2160p|1080p|720p|480p)""".toRegex(), "")
            .replace("""(?i)(?:WEB-DL|WEBRip|BluRay|HDRip)""".toRegex(), "")
            .replace("""(?i)(?:x264|x265|h\.264|h\.265|HEVC|AVC)""".toRegex(), "")
            .replace("""(?i)(?:AAC|AC3|DTS|Atmos|DDP5\.1|TrueHD)""".toRegex(), "")
            
        // 3. 移除年份 (19xx, 20xx)
        val yearMatchEnd = """[._\-\s]+(19|20)\d{2}([._\-\s]+|$)""".toRegex().find(cleaned)?.range?.first ?: -1
        // yearMatchEnd is the start of the first separator-plus-year match. Everything from there
        // on is cut: "Arrival.2016.1080p" becomes "Arrival". The end-anchored pattern is a subset
        // of the first one, so this else branch only removes text when that match starts at index
        // 0.
        if (yearMatchEnd > 0) {
            cleaned = cleaned.substring(0, yearMatchEnd)
        } else {
            // 如果年份在最后
             cleaned = cleaned.replace("""[._\-\s]+(19|20)\d{2}$""".toRegex(), "")
        }

        return cleaned
    }

}

/**
 * Anonymous implementation of [AIResponseDecoder] so the infrastructure can
 * handle the AI response; it returns null whenever the response was not a
 * recognised AI response.
 */
private class AnonymousResponseDecoder(private val outer: SiliconFlowAiScraper) : AIResponseDecoder {
    override fun decode(json: String): Any? {
        // Decode failures and responses with neither title both return null.
        val aiResponse = runCatching { outer.apiService.json.decodeFromString<AnonymousAIResponse>(json) }.getOrNull()
        if (aiResponse == null || (aiResponse.title_zh == null && aiResponse.title_en == null)) return null
        return com.garretec.tv.data.scraper.ai.AIParseResult(
            title_zh = aiResponse.title_zh,
            title_en = aiResponse.title_en,
            year = aiResponse.year,
            isTvShow = aiResponse.isTvShow,
            confidence = aiResponse.confidence
        )
    }
}
