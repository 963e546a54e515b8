package com.garretec.tv.data.scraper

import androidx.annotation.VisibleForTesting
import com.google.gson.Gson
import com.garretec.tv.data.api.TmdbCrew
import com.garretec.tv.data.api.TmdbMovieResult
import com.garretec.tv.data.api.TmdbVideo
import com.garretec.tv.data.api.TmdbVideos
import com.garretec.tv.data.database.entity.ScrapeStatus
import com.garretec.tv.data.model.TrailerInfo
import com.garretec.tv.data.repository.LocalMediaRepository
import com.garretec.tv.util.ParsedInfo
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong
import java.util.regex.Pattern
import timber.log.Timber

class ArtworkScraper(
    private val repository: Lazy<LocalMediaRepository>
) {

    // 活跃任务跟踪
    private val activeScrapeTasks = ConcurrentHashMap<Long, ScrapeTask>()
    private var lastWatchdogCheckMs = AtomicLong(0L)

    private companion object {
        const val WATCHDOG_INTERVAL_MS = 3000L
        const val WATCHDOG_BLOCKED_TASKS_LOG_INTERVAL = 5
        // Minimum elapsed time to log a task as blocked
        const val WATCHDOG_BLOCKED_MIN_ELAPSED_MS = 5000L
    }

    /**
     * 序列化导演列表为JSON字符串
     *
     * @param crew TMDB 演职人员列表（包含 id, name, job）
     * @return JSON 字符串，列表为空或失败返回 null
     */
    fun serializeDirectors(crew: List<TmdbCrew>?): String? {
        // A null crew, an empty crew and a crew with no Director all return null, never "[]".
        if (crew == null || crew.isEmpty()) {
            return null
        }

        // distinctBy keeps the first Director entry per id, so someone credited twice is stored
        // once.
        val directors = crew
            .filter { it.job == "Director" }
            // 按ID去重
            .distinctBy { it.id }
            .map { StoredDirector(id = it.id, name = it.name) }

        if (directors.isNotEmpty()) {
            return try {
                val json = Gson().toJson(directors)
                Timber.d("🎬 [Directors] Serialized ${directors.size} directors for JSON, length=${json.length}")
                json
            } catch (e: Exception) {
                ScrapeErrorHandler.propagateCancellation(e)
                Timber.e(e, "🎬 [Directors] Failed to serialize directors")
                null
            }
        } else {
            return null
        }
    }

    /**
     * ⭐ 阻塞任务 Watchdog：定期检查并记录运行时间过长的任务
     *
     * 仅记录 elapsedMs 超过 WATCHDOG_BLOCKED_MIN_ELAPSED_MS 的任务
     */
    private fun checkBlockedTasks() {
        val now = System.currentTimeMillis()
        // 用 compareAndSet 保证同一时间窗口内只触发一次
        val lastCheck = lastWatchdogCheckMs.get()
        // lastWatchdogCheckMs starts at 0, so the first call always gets past this check.
        if (now - lastCheck <= WATCHDOG_INTERVAL_MS) return
        // If another thread moved the timestamp after the read above, the swap fails and this call
        // returns. That keeps it to one log per 3-second window.
        if (!lastWatchdogCheckMs.compareAndSet(lastCheck, now)) return

        // Only count tasks that have been running longer than the minimum threshold.
        val blockedTasks = activeScrapeTasks.values
            .filter { it.elapsedMs > WATCHDOG_BLOCKED_MIN_ELAPSED_MS }
            .sortedWith(ResultScoreComparator())
            .take(WATCHDOG_BLOCKED_TASKS_LOG_INTERVAL)
        if (blockedTasks.isNotEmpty()) {
            val blockedInfo = blockedTasks.joinToString(", ") { task ->
                "$task=${task.elapsedMs}ms"
            }
            // The list holds at most WATCHDOG_BLOCKED_TASKS_LOG_INTERVAL (5) tasks, each running
            // over 5 s. The bracketed count includes every active task, blocked or not.
            Timber.w("[Watchdog] BLOCKED tasks (${activeScrapeTasks.size} active): $blockedInfo")
        }
    }

    /**
     * Serialize TMDB video list to JSON string
     *
     * @param videos TMDB 视频响应对象（包含 results 列表）
     * @return JSON 字符串，失败返回 null
     */
    fun serializeTrailers(videos: TmdbVideos?): String? {
        Timber.d("🎬 [Trailer] serializeTrailers called, videos=$videos")
        val resultsRef = videos?.results
        Timber.d("🎬 [Trailer] videos.results size=${resultsRef?.size ?: "null"}, raw results=$resultsRef")
        if (resultsRef == null || resultsRef.isEmpty()) {
            Timber.d("🎬 [Trailer] No video results from TMDB API")
            return null
        }

        // 记录原始 TMDB 数据
        resultsRef.forEach { video ->
            Timber.d("🎬 [Trailer] Raw video: key=${video.key}, type=${video.type}, site=${video.site}, official=${video.official}")
        }

        // 过滤掉站点为空的视频
        val validSites = resultsRef.filter { video ->
            !video.site.isNullOrBlank()
        }
        Timber.d("🎬 [Trailer] After site filter: ${validSites.size} videos")

        // 过滤：仅保留 Trailer/Teaser/Clip 类型
        val filteredTrailers = validSites.filter { video ->
            video.type in listOf("Trailer", "Teaser", "Clip")
        }

        Timber.d("🎬 [Trailer] After type filter (Trailer/Teaser/Clip): ${filteredTrailers.size} videos")

        // 排序：优先官方 > 优先 Vimeo > 优先 Trailer > 按发布日期倒序
        val selectedTrailers = filteredTrailers.sortedWith(compareByDescending<TmdbVideo> { it.official }
            .thenByDescending { it.site == "Vimeo" }
            .thenBy { if (it.type == "Trailer") 0 else 1 }
            .thenByDescending { it.publishedAt })
            .take(5) // 最多保留5个
            .map {
                Timber.d("🎬 [Trailer] Selected: key=${it.key}, type=${it.type}, site=${it.site}, official=${it.official}")
                TrailerInfo(
                    key = it.key,
                    type = it.type,
                    name = it.name,
                    site = it.site ?: "YouTube",
                    official = it.official
                )
            }
        // Returns null rather than an empty array when no Trailer, Teaser or Clip with a non-blank
        // site remains.
        if (selectedTrailers.isEmpty()) {
            Timber.d("🎬 [Trailer] No trailers after filtering, returning null")
            return null
        }
        return try {
            val jsonString = Gson().toJson(selectedTrailers)
            Timber.d("🎬 [Trailer] Serialized ${selectedTrailers.size} trailers to JSON, length=${jsonString.length}")
            jsonString
        } catch (e: Exception) {
            ScrapeErrorHandler.propagateCancellation(e)
            Timber.e(e, "🎬 [Trailer] Failed to serialize trailers")
            null
        }
    }

    /**
     * 判断当前搜索结果是否适合增强刮削：
     * 查询需以拉丁字母为主，且候选中至少有一个非英语原产地的结果。
     */
    @VisibleForTesting
    fun isEnhanceEligible(
        info: ParsedInfo,
        candidates: List<TmdbMovieResult>
    ): Boolean {
        val query = info.title
        // 仅拉丁字母为主的查询触发
        val isLatinDominant = query.isNotBlank() && run {
            // Only ASCII A–Z and a–z count as Latin, so accented letters lower the ratio. For
            // example, "Amélie" gives 5/6 ≈ 0.83. coerceAtLeast(1) makes a query with no letters,
            // such as "1917", give 0/1 instead of NaN. That query then fails both tests.
            val latinRatio = query.count { it in 'A'..'Z' || it in 'a'..'z' }.toFloat() /
                query.count { it.isLetter() }.coerceAtLeast(1)
            // 拉丁字符占比 >50% 视为拉丁文字为主，否则至少要有 3 个连续拉丁字母
            latinRatio > 0.5f || Pattern.compile("[a-zA-Z]{3,}").matcher(query).find()
        }
        if (!isLatinDominant) {
            Timber.d("[Enhance] Skip: query not Latin-dominant")
            return false
        }
        // 候选中至少有一个非英语原产地
        val allNonEnglish = candidates.any { movie ->
            movie.original_language != null && movie.original_language != "en"
        }
        // This passes when at least one candidate has a non-null original_language other than
        // "en". Candidates with a null language never count, so an empty candidate list returns
        // false.
        if (!allNonEnglish) {
            Timber.d("[Enhance] Skip: all candidates are English-origin")
            return false
        }
        return true
    }

    /**
     * 恢复卡在REASONING状态的文件，将其重置为FAILED。
     *
     * @param source 媒体源
     * @param movieFiles 该文件夹中的媒体文件路径列表
     * @param movieFolderPath 电影文件夹路径
     */
    private suspend fun recoverReasoningStatus(
        source: String,
        movieFiles: java.util.ArrayList<String>,
        movieFolderPath: String
    ) {
        var recovered = 0
        // Each path has its own try block, so one failed lookup or update is logged and the loop
        // moves on to the next file.
        for (filePath in movieFiles) {
            try {
                val existing = repository.value.findMediaBySourceAndPath(filePath, source)
                // Only REASONING rows are reset. Paths with no row (null) and rows in any other
                // status are left unchanged.
                if (existing?.scrapeStatus == ScrapeStatus.REASONING) {
                    repository.value.updateScrapeStatus(
                        filePath,
                        source,
                        ScrapeStatus.FAILED
                    )
                    // This counts only updates that returned without throwing, so the summary log
                    // may report fewer files than the list holds.
                    recovered++
                }
            } catch (e: Throwable) {
                Timber.w(e, "[Phase2] Failed to recover REASONING status for path: $filePath")
            }
        }
        if (recovered > 0) {
            Timber.w("[Phase2] Status recovery: $recovered files REASONING -> FAILED ($movieFolderPath)")
        }
    }

    /**
     * Fallback wrapper for scrapeWithFallback without force flag
     * 便捷方法，不带 force 标志，避免每次调用都指定 force=false
     */
    suspend fun scrapeWithoutForce(
        info: ParsedInfo,
        context: ScrapeContext
    ) = scrapeWithFallback(info, context, force = false)
}
