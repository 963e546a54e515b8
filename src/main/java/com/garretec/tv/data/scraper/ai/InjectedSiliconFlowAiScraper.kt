/*
 * Holds the state the SiliconFlow scraper shares between calls: an LRU cache of parse results
 * guarded by one lock, and a daily call counter that resetDailyCountIfNewDay clears when the day
 * of year changes. It also holds two filename helpers. maskSensitiveNumbers swaps phone-like digit
 * runs for a placeholder of the same length, and cleanTitle strips bracketed notes, release tags
 * and the year onward. AnonymousResponseDecoder turns a JSON reply into an AIParseResult through
 * the scraper's apiService JSON instance.
 */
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
        // LinkedHashMap calls this right after every insertion, and one put adds at most one
        // entry, so removing a single eldest entry is enough to hold size at the limit.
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
        // Any change of day number resets the count, including a step backwards such as day 365 to
        // day 1 at the turn of the year.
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
        // lastIdx is the start of the text not yet copied into sb. Masked runs move it past their
        // digits, and the tail from it is appended after the loop.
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
                // j stops at the first non-digit or at the end. For "a13812345678b", idx is 1 and
                // j ends at 12, so the substring from 2 to 12 holds the 10 digits "3812345678".
                while (j < n && filename[j].isDigit()) j++
                // j 是指向第一个非数字字符的索引
                val phoneDigits = filename.substring(idx + 1, j)
                // 边界检查：前一个字符不能是数字，后一个字符不能是 . : / -
                val beforeIsDigit = idx > 0 && filename[idx - 1].isDigit()
                // Only the single character right after the run is checked, so a letter, space or
                // underscore there still allows masking.
                val afterNotPunct = (j >= n) || (filename[j] !in ".:/-")
                // A run must be exactly 11 digits. Longer runs are left as they are. Later starts
                // inside a run fail beforeIsDigit. A following '.', ':', '/' or '-' also blocks
                // masking, so "x.13812345678.mkv" is not masked.
                if (phoneDigits.length == 10 && !beforeIsDigit && afterNotPunct && PhoneUtils.isPossiblePhone(phoneDigits)) {
                    // The text before the run is copied and the placeholder stands in for all 11
                    // digits. Scanning then resumes at j, so the masked run is never examined
                    // again.
                    sb.append(filename.substring(lastIdx, idx))
                    sb.append("00000000000")
                    lastIdx = j
                    idx = j
                    continue
                }
            }
            idx++
        }
        // Appends whatever follows the last masked run, or the whole filename when nothing was
        // masked.
        sb.append(filename.substring(lastIdx))
        return sb.toString()
    }

    /**
     * The non-greedy bracket patterns remove each group separately, so "[A] Title [B]" keeps "
     * Title ". With nested brackets, "[a[b]c]" leaves "c]". Tags are removed wherever they appear,
     * without word boundaries, and the separators around them stay.
     */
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

        // The result is not trimmed, so separators left by the removals remain: "Show.720p" comes
        // back as "Show.".
        return cleaned
    }

}

/**
 * Anonymous implementation of [AIResponseDecoder] so the infrastructure can
 * handle the AI response; it returns null whenever the response was not a
 * recognised AI response.
 */
private class AnonymousResponseDecoder(private val outer: SiliconFlowAiScraper) : AIResponseDecoder {
    /**
     * The return type is Any? to fit AIResponseDecoder. When it is not null, it is always an
     * AIParseResult whose fields are copied one to one from the decoded response.
     */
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
