/*
 * Filters subtitle candidates through ordered hard rules, scores the survivors with additive
 * heuristics, and returns the highest-scoring ones as a shortlist. selectCandidates drives the
 * flow: passesFilters appends rejection reasons to one shared list, scoreCandidate sums bonuses
 * and penalties, and the scored list is sorted in descending order and cut to
 * prefs.maxCandidatesForAi. Both stages use normalizeLanguage and languageVariants, so they agree
 * on language codes. The file-name score comes from stripReleaseTags, calculateSimilarity and
 * levenshteinDistance. Any exception thrown inside the try is logged and returned as an Error
 * result.
 */
package com.garretec.tv.data.subtitle


/**
 * 字幕候选硬筛选引擎
 *
 * 在发送给 AI 之前，基于确定性规则对候选字幕进行硬筛选，
 * 再对通过筛选的候选进行启发式评分。
 *
 * - 第 0 层是硬筛选层
 * - 筛选结果直接决定 AI 能看到什么
 * - 异常时返回 Error 结果
 */

object SubtitleSelector {

    /**
     * 硬筛选并决策最佳字幕候选
     *
     * @param selectionId 选段流程 ID（用于日志追踪）
     * @param candidates 从各个字幕源返回的原始候选列表
     * @param mediaInfo 当前视频信息
     * @param prefs 用户字幕偏好设置
     * @return 筛选结果（成功时包含评分最高的前 N 个候选及被拒绝的原因）
     */

    fun selectCandidates(
        selectionId: String,
        candidates: List<SubtitleCandidate>,
        mediaInfo: MediaInfo,
        prefs: UserSubtitlePreferences
    ): SubtitleSearchResult {
        // The start time is taken before the empty check, but the empty case returns without
        // logging or timing.
        val startTime = System.currentTimeMillis()
        val originalCount = candidates.size

        if (candidates.isEmpty()) {
            // Returned before the try block, so an empty input leaves no log entry.
            return SubtitleSearchResult.Empty(0, 0, emptyList())
        }

        // Shared by every passesFilters call. Each check returns on its first failure, so each
        // rejected candidate adds exactly one reason.
        val filterRules = mutableListOf<String>()

        try {
            /**
             * 硬筛选：遍历每个候选，检查是否通过所有必需检查
             */
            val filtered = candidates.filter { candidate ->
                passesFilters(candidate, prefs, filterRules)
            }

            /**
             * 如果筛选后无候选，返回 NoCandidatesAfterHardFilter 结果
             */
            if (filtered.isEmpty()) {
                // Returned without a log entry, unlike the Success and Error paths.
                return SubtitleSearchResult.NoCandidatesAfterHardFilter(
                    originalCount = originalCount,
                    filteredCount = 0,
                    filterRules = filterRules
                )
            }

            /**
             * 第 1 层：启发式评分
             */
            val scored = filtered.map { candidate ->
                ScoredCandidate(
                    candidate = candidate,
                    score = scoreCandidate(candidate, mediaInfo, prefs)
                )
            }.sortedByDescending { it.score }

            /**
             * 取前 N 个高分候选给 AI 进行进一步的细化
             */
            val topCandidates = scored.take(prefs.maxCandidatesForAi)
                .map { it.candidate }

            // Covers filtering, scoring and sorting, but not the logging call below.
            val durationMs = System.currentTimeMillis() - startTime

            /**
             * 记录筛选结果到分析日志
             */
            SubtitleLogger.logSuccess(
                selectionId = selectionId,
                step = SubtitleLogger.LogStep.SHORTLIST_CREATED,
                layer = SubtitleLogger.LogLayer.LAYER0,
                mediaId = mediaInfo.id,
                additionalData = mapOf(
                    "original_count" to originalCount.toString(),
                    "filtered_count" to topCandidates.size.toString(),
                    "filter_rules" to filterRules.joinToString(";"),
                    "top_candidates" to topCandidates.joinToString(",") {
                        "${it.language}_${it.id}"
                    },
                    "duration_ms" to durationMs.toString()
                )
            )

            // filteredCount is the shortlist size, not the number of candidates that passed. For
            // example, if 8 candidates pass and maxCandidatesForAi is 3, filteredCount is 3, while
            // scoredCandidates still holds all 8 in sorted order.
            return SubtitleSearchResult.Success(
                candidates = topCandidates,
                originalCount = originalCount,
                filteredCount = topCandidates.size,
                filterRules = filterRules,
                scoredCandidates = scored,
                durationMs = durationMs
            )
        } catch (e: Exception) {
            /**
             * 内部异常发生时，记录失败日志并返回 Error 结果让调用者处理
             */
            SubtitleLogger.logFailure(
                selectionId = selectionId,
                step = SubtitleLogger.LogStep.SHORTLIST_CREATED,
                layer = SubtitleLogger.LogLayer.LAYER0,
                mediaId = mediaInfo.id,
                reasonCode = "heuristic_filter_error",
                additionalData = mapOf(
                    "original_count" to originalCount.toString(),
                    "error" to (e.message ?: "unknown")
                )
            )
            // The fallback text here is "Unknown error", while the log entry uses "unknown".
            return SubtitleSearchResult.Error(
                originalCount = originalCount,
                error = e.message ?: "Unknown error",
                durationMs = System.currentTimeMillis() - startTime
            )
        }
    }

    /**
     * 对候选字幕应用硬筛选规则
     *
     * @param candidate 候选字幕
     * @param prefs 用户偏好
     * @param filterRules 输出：被拒绝的原因列表
     * @return true 如果通过所有检查，false 如果被拒绝
     */
    private fun passesFilters(
        candidate: SubtitleCandidate,
        prefs: UserSubtitlePreferences,
        filterRules: MutableList<String>
    ): Boolean {
        /**
         * 检查 1：语言匹配
         * 如果首选语言列表不为空，候选语言必须在列表中或为空（未标明）
         */
        val preferredVariants = prefs.preferredLanguages.flatMap { languageVariants(it) }.toSet()
        // A blank language or "und" normalizes to "", so an unlabeled candidate skips this check
        // and passes.
        val candidateLang = normalizeLanguage(candidate.language)
        // An empty preference list lets every language through.
        if (candidateLang.isNotBlank() && preferredVariants.isNotEmpty()) {
            // Example: preference "chi" and candidate "zh-Hans" both normalize to "zh", so the
            // candidate passes. A candidate "pt-BR" normalizes to "pt" and is rejected.
            if (!preferredVariants.contains(candidateLang)) {
                filterRules.add("language_mismatch:${candidate.language}")
                return false
            }
        }

        /**
         * 检查 2：格式支持
         */
        if (!prefs.preferredFormats.contains(candidate.format)) {
            // An empty preferredFormats rejects every candidate.
            filterRules.add("format_not_supported:${candidate.format}")
            return false
        }

        /**
         * 检查 3：机器翻译字幕
         * 机器翻译字幕通常质量较低，建议避免
         */
        if (prefs.avoidMachineTranslated && candidate.isMachineTranslated) {
            filterRules.add("machine_translated_avoided")
            return false
        }

        /**
         * 检查 4：最低评分
         */
        if (candidate.rating < prefs.minRating) {
            // The comparison is strict, so a rating equal to minRating passes.
            filterRules.add("rating_too_low:${candidate.rating}")
            return false
        }

        /**
         * 检查 5：文件名安全
         * 拒绝包含路径穿越、可执行文件扩展名等
         */
        val fileName = candidate.fileName
        // Extension patterns are matched as whole dot-separated words anywhere in the lowercased
        // name, not only as the final extension. For example, "show.js.srt" is rejected.
        val dangerousPatterns = listOf("..", "../", ".exe", ".bat", ".cmd", ".com", ".pif", ".scr", ".vbs", ".js", ".jar", ".sh", ".ps1")
        // The two ".." patterns are plain substring tests, so "show..srt" is rejected. Other
        // patterns must not be followed by a letter or digit, so ".json" does not trigger the
        // ".js" pattern.
        val lowerFileName = fileName.lowercase()
        if (dangerousPatterns.any { p ->
                if (p.startsWith("..")) lowerFileName.contains(p)
                else Regex(Regex.escape(p) + "(?![a-z0-9])").containsMatchIn(lowerFileName)
            }) {
            // One generic reason is recorded whichever pattern matched.
            filterRules.add("unsafe_filename")
            return false
        }

        /**
         * 检查 6：发布者过滤
         * 寻找明显的 CAM/TS/Screener 标签
         */
        val group = candidate.releaseGroup
        // A null or empty group skips this check.
        if (!group.isNullOrEmpty()) {
            // Example: "HDTS-Grp" splits into "hdts" and "grp", so it is rejected. "Tayto" stays a
            // single word and passes.
            val badPatterns = listOf("cam", "ts", "tc", "hdrip", "r5", "screener", "dvdscr", "vodrip", "webrip", "hdts")
            // The lowercased group is split on non-alphanumeric characters and each word is
            // compared whole, so longer group names containing "ts" or "tc" are not rejected.
            if (group.lowercase().split(Regex("[^a-z0-9]+")).any { it in badPatterns }) {
                filterRules.add("bad_release_group:${candidate.releaseGroup}")
                return false
            }
        }

        return true
    }

    /**
     * 启发式评分：计算候选字幕的综合质量分数
     */
    internal fun scoreCandidate(
        candidate: SubtitleCandidate,
        mediaInfo: MediaInfo,
        prefs: UserSubtitlePreferences
    ): Float {
        // Components are summed and the total is clamped at zero on return.
        var score = 0f

        /**
         * 语言匹配分数
         * 精确匹配首选语言：+100
         * 在首选列表中：+50
         * 其他：0
         */
        val preferredVariants = prefs.preferredLanguages.flatMap { languageVariants(it) }.toSet()
        val candidateLang = normalizeLanguage(candidate.language)
        // Only the first preference earns the exact-match bonus. An empty preference list gives
        // "", which disables the 100-point branch.
        val preferredLang = normalizeLanguage(prefs.preferredLanguages.firstOrNull().orEmpty())
        if (candidateLang.isNotBlank()) {
            score += when {
                // Example: with preferences ["chi", "en"], "zh-CN" scores 100, "eng" scores 50 and
                // "fr" scores 0.
                preferredLang.isNotBlank() && candidateLang == preferredLang -> 100f
                preferredVariants.isNotEmpty() && preferredVariants.contains(candidateLang) -> 50f
                else -> 0f
            }
        }

        /**
         * 格式分数
         * SRT：+90 (最广泛支持)
         * ASS：+80 (高质量，特效丰富)
         * VTT：+70
         * SSA：+60
         * 其他：+10
         */
        val formatScore = when (candidate.format) {
            // Candidates reach scoring only after the format filter, so the else branch applies
            // only to formats the user allowed.
            SubtitleFormat.SRT -> 90f
            SubtitleFormat.ASS -> 80f
            SubtitleFormat.VTT -> 70f
            SubtitleFormat.SSA -> 60f
            else -> 10f
        }
        score += formatScore

        /**
         * 评分分数（来自字幕源）
         * 0-10 映射到 0-20
         */
        if (candidate.rating > 0f) {
            // Rating 8 adds 16. The value is not capped, so a rating above 10 adds more than 20.
            score += (candidate.rating / 10f) * 20f
        }

        /**
         * 下载次数分数
         * 对数级缩放：log10(downloads) 映射到最高 25
         */
        if (candidate.downloadCount > 0) {
            // log10 × 5, so 1 download adds 0, 1,000 downloads add 15, and the 25-point cap is
            // reached at 100,000.
            val downloadScore = kotlin.math.min(
                25f,
                kotlin.math.log10(candidate.downloadCount.toDouble()).toFloat() * 5f
            )
            score += downloadScore
        }

        /**
         * 源优先级
         * 来自 BluRay 等高质量源的字幕获得加分
         */
        val sourceLower = candidate.source?.lowercase()
        // The whole lowercased string is matched exactly. Any other non-empty source still adds
        // 10.
        if (sourceLower.isNullOrEmpty().not()) {
            val sourceScore = when (sourceLower) {
                "bluray", "blu-ray" -> 30f
                "web-dl", "webdl" -> 25f
                "hdtv" -> 20f
                else -> 10f
            }
            score += sourceScore
        }

        /**
         * 文件名相似度分数 (0 - 15)
         * 去掉扩展名后比较字幕文件名与视频文件名
         */
        val candidateFileName = candidate.fileName

        val mediaFileName = mediaInfo.originalFileName
        // A name with no dot is kept whole. For example, "Movie.2020.1080p.mkv" becomes
        // "Movie.2020.1080p".
        val candidateBase = candidateFileName.substringBeforeLast(".", candidateFileName)
        val mediaBase = mediaFileName.substringBeforeLast(".", mediaFileName)

        /**
         * 计算文件名相似度
         * 策略：移除常见标签（语言、分辨率等），然后比较
         */
        val candidateClean = stripReleaseTags(candidateBase)
        // Dots are not removed, so the tag-stripped names are compared with their leftover dot
        // separators.
        val mediaClean = stripReleaseTags(mediaBase)

        var nameScore = 0f
        // If both cleaned names are empty, they count as equal and score 15. If only mediaClean is
        // empty, contains("") is true and the score is 12.
        if (candidateClean.equals(mediaClean, ignoreCase = true)) {
            // 完全匹配：+15
            nameScore = 15f
        } else if (candidateClean.contains(mediaClean, ignoreCase = true)) {
            // 字幕文件名包含视频文件名：+12
            nameScore = 12f
        } else if (mediaClean.contains(candidateClean, ignoreCase = true)) {
            // 视频文件名包含字幕文件名：+9
            nameScore = 9f
        } else {
            // 计算相似度（Levenshtein）
            val similarity = calculateSimilarity(candidateClean, mediaClean)
            // Example: "abcd" versus "abxd" has distance 1, giving similarity (4−1)/4 = 0.75 and
            // 11.25 points.
            nameScore = similarity * 15f
        }
        score += nameScore

        /**
         * FPS 匹配检查
         * 如果文件名包含 FPS 信息，检查是否与视频匹配
         */
        if (candidate.fps != null) {
            val mediaFrameRate = extractFrameRate(mediaInfo.originalFileName)
            // The tolerance is 0.1. The bonus applies only when the media file name carries a
            // value such as "23.976fps".
            if (mediaFrameRate != null && kotlin.math.abs(candidate.fps!! - mediaFrameRate) < 0.1f) {
                score += 10f // FPS 完全匹配，加权
            }
        }

        /**
         * 发布组信誉分数（基于关键词）
         * 已知的发布组：+5 到 +25
         */
        if (!candidate.releaseGroup.isNullOrEmpty()) {
            // The whole lowercased group must equal a listed name. Partial matches score 0.
            val groupScore = when (candidate.releaseGroup!!.lowercase()) {
                "bluray", "bhd", "mhd", "chd", "don", "wik" -> 25f
                "web", "tayto", "ntb", "qman" -> 20f
                "hdtv", "divx", "xvid" -> 15f
                "rmteam", "shanks", "fgt", "evo" -> 10f
                "c2n", "kiri", "memento" -> 5f
                else -> 0f
            }
            score += groupScore
        }

        /**
         * 上传时间分数（越新越好，但不给太多权重）
         */
        if (candidate.uploadTime != null) {
            val now = System.currentTimeMillis()
            // Long division floors to whole days.
            val daysSinceUpload = (now - candidate.uploadTime!!) / (1000 * 60 * 60 * 24)
            // daysSinceUpload / 36 is also integer division. For example, 100 days gives 10 − 2 =
            // +8, and 364 days gives +0.
            if (daysSinceUpload < 365) {
                // 1 年内上传：+0 到 +10（越新越高，每 36 天递减 1 分）
                score += kotlin.math.max(0f, 10f - (daysSinceUpload / 36))
            }
        }

        /**
         * 负向惩罚：机器翻译字幕
         */
        if (candidate.isMachineTranslated) {
            score -= 20f
        }

        /**
         * 负向惩罚：听障字幕
         * 如果用户不偏好听障字幕，给予轻微惩罚
         */
        if (candidate.isHearingImpaired && !prefs.preferHearingImpaired) {
            score -= 10f
        }

        /**
         * 负向惩罚：CAM/TS/Screener 标记
         * 已在硬筛选中拒绝，但如果意外通过，给予额外惩罚
         */
        val nameLower = candidateFileName.lowercase()
        // These are plain substring tests on the lowercased file name, unlike the whole-word
        // checks in passesFilters.
        if (nameLower.contains(" cams ") || nameLower.contains("ts") || nameLower.contains("tc")) {
            score -= 15f
        }

        // The clamp keeps penalties from producing a negative score.
        return kotlin.math.max(0f, score)
    }

    /**
     * 去除常见的发布标签，用于文件名比较
     */
    private fun stripReleaseTags(filename: String): String {
        // Tags are removed in place and the surrounding dots stay. For example,
        // "Movie.2020.1080p.BluRay.x264" becomes "Movie.2020...".
        var result = filename

        /**
         * 移除语言标签（常见的）
         */
        result = result.replace(Regex("\\.(chs|cht|sc|tc|eng|zh|jp|fr|de|es|ru)", RegexOption.IGNORE_CASE), "")

        /**
         * 移除分辨率标签
         */
        result = result.replace(Regex("\\b(1080p|720p|480p|2160p|4K)\\b", RegexOption.IGNORE_CASE), "")

        /**
         * 移除片源标签
         */
        result = result.replace(Regex("\\b(BluRay|WEB-DL|HDTV|DVDRip|BDRip)\\b", RegexOption.IGNORE_CASE), "")

        /**
         * 移除编码格式标签
         */
        result = result.replace(Regex("\\b(x264|x265|h264|h265)\\b", RegexOption.IGNORE_CASE), "")

        /**
         * 移除位深标签
         */
        result = result.replace(Regex("\\b(10bit|8bit|HDR|DV)\\b", RegexOption.IGNORE_CASE), "")

        /**
         * 合并多余空格并去除首尾空白
         */
        result = result.replace(Regex("\\s+"), " ")
        // Whitespace is collapsed first, so trimming leaves at most single inner spaces.
        result = result.trim()

        return result
    }

    /**
     * 计算两个字符串的相似度（Levenshtein 距离的相对化版本）
     *
     * @return 0f - 1f，1f 为完全相同
     */
    private fun calculateSimilarity(s1: String, s2: String): Float {
        // When the lengths are equal, s2 is treated as the longer string.
        val longer = if (s1.length > s2.length) s1 else s2
        val shorter = if (s1.length > s2.length) s2 else s1

        // Two empty strings count as identical.
        if (longer.isEmpty()) return 1f

        val editDistance = levenshteinDistance(shorter, longer)
        // The distance never exceeds the longer length, so the result stays within 0 to 1.
        return (longer.length - editDistance).toFloat() / longer.length
    }

    /**
     * Levenshtein 编辑距离
     */
    private fun levenshteinDistance(s1: String, s2: String): Int {
        val m = s1.length
        val n = s2.length
        // The table is (m+1)×(n+1), so time and memory grow with the product of the two lengths.
        val dp = Array(m + 1) { IntArray(n + 1) }

        // Row and column zero hold the cost of deleting or inserting every character of a prefix.
        for (i in 0..m) dp[i][0] = i
        for (j in 0..n) dp[0][j] = j

        for (i in 1..m) {
            for (j in 1..n) {
                dp[i][j] = if (s1[i - 1] == s2[j - 1]) {
                    dp[i - 1][j - 1]
                } else {
                    // Takes the cheapest of deletion, insertion and substitution. For example,
                    // "kitten" to "sitting" gives 3.
                    1 + kotlin.math.min(kotlin.math.min(dp[i - 1][j], dp[i][j - 1]), dp[i - 1][j - 1])
                }
            }
        }

        return dp[m][n]
    }

    /**
     * 从视频文件名中提取 FPS 信息
     */
    private fun extractFrameRate(fileName: String): Float? {
        // "fps" must directly follow the digits. "23.976fps" yields 23.976, but "24 fps" does not
        // match. Only the first match is used.
        val regex = Regex("(\\d+\\.?\\d*)fps", RegexOption.IGNORE_CASE)
        val match = regex.find(fileName)
        return match?.groupValues?.get(1)?.toFloatOrNull()
    }

    private fun languageVariants(lang: String): List<String> {
        val normalized = normalizeLanguage(lang)
        // Blank preferences contribute nothing to the variant set.
        if (normalized.isBlank()) return emptyList()
        return when (normalized) {
            "zh" -> listOf("zh")
            "en" -> listOf("en")
            else -> listOf(normalized)
        }
    }

    private fun normalizeLanguage(lang: String): String {
        val value = lang.trim().lowercase()
        // "und" is treated the same as an unlabeled language.
        if (value.isBlank() || value == "und") return ""
        // "sc" and "tc" also map to "zh". Other codes lose any region after "-", so "pt-BR"
        // becomes "pt", while "en_US" stays "en_us".
        val mapped = when (value) {
            "zh", "zho", "chi", "sc", "tc", "chs", "cht" -> "zh"
            "en", "eng" -> "en"
            else -> value.substringBefore('-', value)
        }
        // Every branch returns mapped unchanged.
        return when (mapped) {
            "zh" -> "zh"
            "en" -> "en"
            else -> mapped
        }
    }
}
