/*
 * Loads one person's details and combined cast credits from the TMDB service for a fixed personId,
 * and publishes both through a single PersonDetailUiState flow. Construction starts both loads at
 * once, and each runs in its own coroutine tracked by a Job field. Once the details arrive with a
 * profile path, a third job extracts palette colors from that image and merges them into the same
 * state. The credits are also reduced to a top-rated shortlist and a date-ordered list, and
 * onCleared cancels all three jobs.
 */
package com.garretec.mobile.ui.person

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import coil3.ImageLoader
import com.garretec.mobile.ui.detail.color.ColorExtractor
import com.garretec.tv.data.api.TmdbPersonCast
import com.garretec.tv.data.api.TmdbService
import com.garretec.tv.util.ApiKeys
import com.garretec.tv.util.LanguageManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * 演员详情 ViewModel
 */
class PersonDetailViewModel(
    private val context: Context,
    private val imageLoader: ImageLoader,
    private val personId: Int,
    private val tmdbService: TmdbService
) : ViewModel() {

    /**
     * Every write goes through update with copy, so each loader changes only its own fields and
     * keeps the other loaders' results.
     */
    private val _uiState = MutableStateFlow(PersonDetailUiState())
    val uiState: StateFlow<PersonDetailUiState> = _uiState.asStateFlow()

    /**
     * This ViewModel owns the extractor and releases its resources in onCleared.
     */
    private val colorExtractor = ColorExtractor(context, imageLoader)

    /**
     * Each kind of work has one Job, and it is cancelled before a relaunch so a slower stale run
     * cannot overwrite a newer result.
     */
    private var loadPersonJob: Job? = null
    private var loadCreditsJob: Job? = null
    private var colorExtractionJob: Job? = null

    /**
     * The two loads run concurrently, so the order of these calls does not decide which result
     * lands first.
     */
    init {
        loadPersonDetail()
        loadPersonCredits()
    }

    /**
     * 加载演员详情
     */
    fun loadPersonDetail() {
        loadPersonJob?.cancel()
        loadPersonJob = viewModelScope.launch {
            try {
                withContext(Dispatchers.Main) {
                    // Clears any earlier error, so a retry shows the loading state instead of the
                    // old message.
                    _uiState.update { it.copy(isLoading = true, error = null) }
                }
                Timber.d("[PersonDetail] Loading person details for id: $personId")

                // Any exception thrown by this call, including a network or parse failure, goes to
                // the catch below.
                val response = tmdbService.getPersonDetails(
                    personId = personId,
                    apiKey = ApiKeys.TMDB,
                    language = LanguageManager.tmdbLanguageCode
                )

                Timber.i("[PersonDetail] Person loaded: ${response.name}")

                // Colors are extracted only after the person is in state, and only when
                // profile_path is non-null; otherwise the color fields keep their current values.
                withContext(Dispatchers.Main) {
                    _uiState.update {
                        it.copy(
                            isLoading = false,
                            person = response
                        )
                    }
                }

                // 提取颜色
                response.profile_path?.let { path ->
                    extractColors("https://images.example/t/p/w500$path")
                }
            } catch (e: Exception) {
                Timber.e(e, "[PersonDetail] Failed to load person details for id: $personId")
                // Falls back to the fixed text when the exception carries no message.
                withContext(Dispatchers.Main) {
                    _uiState.update {
                        it.copy(
                            isLoading = false,
                            error = e.message ?: "加载演员信息失败"
                        )
                    }
                }
            }
        }
    }

    /** Loads the person and the credits again, after an error. */
    fun retry() {
        // Both loads run again even if only one failed, and each cancels its own pending job
        // first.
        loadPersonDetail()
        loadPersonCredits()
    }

    /**
     * 加载演员作品列表
     */
    fun loadPersonCredits() {
        loadCreditsJob?.cancel()
        loadCreditsJob = viewModelScope.launch {
            try {
                withContext(Dispatchers.Main) {
                    // The shared error field is not reset here, so only loadPersonDetail clears
                    // it.
                    _uiState.update { it.copy(isCreditsLoading = true) }
                }
                Timber.d("[PersonDetail] Loading credits for person id: $personId")

                val response = tmdbService.getPersonCombinedCredits(
                    personId = personId,
                    apiKey = ApiKeys.TMDB,
                    language = LanguageManager.tmdbLanguageCode
                )

                // A null cast list is treated as empty, so both derived lists also come out empty.
                val allCredits = response.cast ?: emptyList()
                Timber.i("[PersonDetail] Credits loaded: ${allCredits.size} items for ${allCredits.firstOrNull()?.displayTitle}")

                // 筛选高分作品（最多 10 部）
                val highRated = getHighRatedWorks(allCredits)

                // 按年份排序（用于时间线）
                val byYear = getWorksByYear(allCredits)

                withContext(Dispatchers.Main) {
                    _uiState.update {
                        it.copy(
                            isCreditsLoading = false,
                            credits = allCredits,
                            highRatedWorks = highRated,
                            worksByYear = byYear
                        )
                    }
                }
            } catch (e: Exception) {
                Timber.e(e, "[PersonDetail] Failed to load credits for person id: $personId")
                // Writes the same error field as the detail loader, so whichever load fails last
                // sets the shown message.
                withContext(Dispatchers.Main) {
                    _uiState.update {
                        it.copy(
                            isCreditsLoading = false,
                            error = e.message ?: "加载作品列表失败"
                        )
                    }
                }
            }
        }
    }

    /**
     * 提取颜色
     */
    private fun extractColors(imageUrl: String) {
        colorExtractionJob?.cancel()
        colorExtractionJob = viewModelScope.launch {
            // A null result leaves the current colors in state untouched.
            val extracted = colorExtractor.getOrExtract(imageUrl)
            extracted?.let { colors ->
                withContext(Dispatchers.Main) {
                    _uiState.update {
                        it.copy(
                            dominantColor = colors.backgroundColor,
                            vibrantColor = colors.vibrantColor,
                            mutedColor = colors.mutedColor,
                            vibrantDark = colors.vibrantDark,
                            mutedDark = colors.mutedDark
                        )
                    }
                }
            }
        }
    }

    /**
     * 高分作品筛选算法
     * 策略1：评分 >= 7.0 且评分人数 >= 10
     * 策略2：如果高分作品不足 4 部，降低门槛（评分 >= 6.5，人数 >= 1）
     * 最终取 Top 10
     */
    private fun getHighRatedWorks(credits: List<TmdbPersonCast>): List<TmdbPersonCast> {
        // A null rating counts as 0.0 and a null count as 0. Example: items rated 8.0/20 votes,
        // 7.5/5, 6.8/3 and 6.0/50 give a strict list of one item, so the relaxed pass returns 8.0,
        // 7.5 and 6.8.
        val strict = credits
            .filter { (it.vote_average ?: 0.0) >= 7.0 && (it.vote_count ?: 0) >= 10 }
            .sortedByDescending { it.vote_average }

        // Four or more strict hits are enough; at most ten are returned either way.
        if (strict.size >= 4) {
            return strict.take(10)
        }

        // 放宽条件：评分 >= 6.5 且人数 >= 1
        val relaxed = credits
            .filter { (it.vote_average ?: 0.0) >= 6.5 && (it.vote_count ?: 0) >= 1 }
            .sortedByDescending { it.vote_average }

        return relaxed.take(10)
    }

    /**
     * 按年份排序（用于时间线展示）
     */
    private fun getWorksByYear(credits: List<TmdbPersonCast>): List<TmdbPersonCast> {
        // Dates are compared as strings in descending order, and a null date becomes the empty
        // string, so undated works sort last.
        return credits.sortedByDescending { it.displayDate ?: "" }
    }

    /**
     * 取消任务并清理缓存
     */
    override fun onCleared() {
        super.onCleared()
        // Cancels in-flight loads and extraction so they stop writing to state once the ViewModel
        // is cleared.
        loadPersonJob?.cancel()
        loadCreditsJob?.cancel()
        colorExtractionJob?.cancel()
        colorExtractor.clearResources()
    }
}
