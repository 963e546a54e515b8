/*
 * Builds a Chinese-language prompt that lists subtitle candidates and the user's preferred
 * languages, and turns the model's JSON reply back into a selection. The prompt numbers candidates
 * from 1 and asks for that number rather than an ID, and parseResponse maps the number back onto
 * the same list, so both must be given the same candidates in the same order.
 */
package com.garretec.tv.data.subtitle

import com.garretec.tv.data.scraper.ai.SmartModelRotator
import org.json.JSONObject

/**
 * AI 字幕自动选择器
 */
class AiSubtitleSelector(
    private val modelRotator: SmartModelRotator = SmartModelRotator()
) {
    companion object {
        private const val MAX_MODEL_ATTEMPTS = 3
        private const val MIN_CANDIDATES_FOR_AI = 3
        private const val MAX_CANDIDATES_FOR_AI = 10
        private const val HIGH_CONFIDENCE_THRESHOLD = 0.9f
        private const val MEDIUM_CONFIDENCE_THRESHOLD = 0.7f
        private const val AI_SELECTION_TIMEOUT_MS = 15_000L
        private const val MAX_INPUT_TOKENS = 2000
    }


    /**
     * 构建 AI 提示词
     */
    private fun buildPrompt(
        candidates: List<SubtitleCandidate>,
        mediaInfo: MediaInfo,
        preferences: UserSubtitlePreferences
    ): String {
        // Each candidate becomes a numbered block: the third is prefixed "3.", and a null edition
        // or comment prints the "无" placeholder instead.
        val candidatesText = candidates.withIndex().joinToString("\n") { (index, candidate) ->
            val publisher = candidate.releaseGroup

            """${index + 1}. ID: ${candidate.candidateId}
语言: ${candidate.language}
发布: $publisher
评分: ${candidate.rating}星
匹配级别: ${candidate.edition ?: "无"}
备注: ${candidate.comment ?: "无"}"""
        }
        
        // The allowed index range is written from the list size, so four candidates give "1-4";
        // the prompt asks for bare JSON with exactly selected_index, confidence and reason.
        return """
            请为视频"${mediaInfo.originalFileName}"选择最佳字幕。

            候选字幕列表：
            $candidatesText

            选择标准：
            - 优先匹配语言：${preferences.preferredLanguages.joinToString(",")}
            - 避免机翻字幕（除非别无选择）
            - 优先选择评分高的字幕
            - 考虑发布源质量（BluRay > WEB-DL > HDTV）
            - 关注备注中的同步信息

            重要：请仔细阅读候选列表，返回格式必须严格按照以下JSON结构：
            {
              "selected_index": 1-${candidates.size}之间的索引号,
              "confidence": 0.0-1.0的置信度,
              "reason": "选择理由"
            }
            
            selected_index 是候选列表中的索引号（从1开始），不是字幕ID。
        """.trimIndent()
    }
    
    /**
     * 解析 AI 响应
     */
    private fun parseResponse(
        response: String,
        candidates: List<SubtitleCandidate>
    ): SubtitleSelection {
        // Any reply that JSONObject cannot parse as an object throws and ends at the catch below
        // as Invalid, so prose around the JSON is not tolerated.
        return try {
            val json = JSONObject(response)
            
            // Absent or non-numeric fields fall back to -1, which the check below treats as
            // missing.
            val selectedIndex = json.optInt("selected_index", -1)
            val confidence = json.optDouble("confidence", -1.0).toFloat()
            val reason = json.optString("reason")
            
            // Confidence must lie in 0..1 inclusive and reason must be non-empty; an index of 0
            // passes this check but is rejected by the range check next.
            if (selectedIndex < 0 || confidence < 0f || confidence > 1f || reason.isEmpty()) {
                return SubtitleSelection.Invalid("Missing required fields or invalid confidence/index")
            }
            
            // 将索引转换为ID（索引从1开始，需要转换为0开始）
            if (selectedIndex < 1 || selectedIndex > candidates.size) {
                return SubtitleSelection.Invalid("Selected index $selectedIndex out of range (1-${candidates.size})")
            }
            
            // Example: selected_index 2 picks candidates[1], and its candidateId becomes the
            // selection.
            val selectedCandidate = candidates[selectedIndex - 1]  // 索引从1开始，数组从0开始
            
            SubtitleSelection.Valid(
                selectedSubtitleId = selectedCandidate.candidateId,
                confidence = confidence,
                reason = reason
            )
        } catch (e: Exception) {
            SubtitleSelection.Invalid("Failed to parse JSON: ${e.message}")
        }
    }
    
}
