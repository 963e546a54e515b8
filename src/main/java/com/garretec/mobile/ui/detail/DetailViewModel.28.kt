package com.garretec.mobile.ui.detail

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garretec.mobile.data.garretec.GarretecAuthRepository
import com.garretec.mobile.domain.detail.version.VersionSelection
import com.garretec.mobile.domain.detail.version.VersionSwitchEntry
import com.garretec.mobile.domain.detail.version.versionLogKey
import com.garretec.mobile.ui.detail.models.DetailUiState
import com.garretec.tv.data.repository.LocalMediaRepository
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import logging.AppLogger

class DetailViewModel private constructor(
    private val mediaType: String,
    private val tmdbId: Int?,
    private val externalId: String?,
    private val titleHintArg: String,
    private val yearArg: String,
) : ViewModel() {

    private var versionSelection: VersionSelection? = null

    // ── 收藏相关 ──
    private val localMediaRepository: LocalMediaRepository = AppServices.getLocalMediaRepository()
    private val garretecAuthRepository: GarretecAuthRepository = AppServices.getGarretecAuthRepository()

    // ── 状态更新互斥锁（防止并发版本切换/收藏操作竞态） ──
    private val versionPreferenceMutex = kotlinx.coroutines.sync.Mutex()
    private val versionGeneration = java.util.concurrent.atomic.AtomicInteger()
    private val favoriteMutex = kotlinx.coroutines.sync.Mutex()

    private val _uiState = MutableStateFlow(
        DetailUiState(
            title = titleHintArg.ifBlank { "加载中..." },
            year = yearArg,
            statusMessage = "正在加载详情...",
            tmdbId = tmdbId,
            externalId = externalId,
            mediaType = mediaType
        )
    )
    private var detailScreenActive = false

    /**
     * 选择版本。
     * 在本地切换后，于后台保存该条目的版本偏好。
     * 使用 Mutex 防止快速连续切换时的竞态覆盖。
     */
    fun selectVersion(key: String, entry: VersionSwitchEntry) {
        // An unknown key is ignored completely: nothing is logged, the selection does not change
        // and no preference is saved.
        val version = _uiState.value.versions.firstOrNull { it.versionKey == key } ?: return
        AppLogger.i(
            "[DetailVersions] switch from=%s to=%s entry=%s",
            versionLogKey(_uiState.value.selectedVersionKey),
            versionLogKey(key),
            entry
        )
        versionSelection?.select(key)
        _uiState.update {
            it.copy(
                selectedVersionKey = key,
                showVersionSheet = false,
                statusMessage = "已切换到 ${version.label}"
            )
        }
        applySelectedVersion()
        AppLogger.i(
            "[DetailVersions] switch entry=%s origin=%s sourceId=%s gen=%d",
            entry,
            version.origin,
            version.sourceId,
            versionGeneration.get()
        )

        // The version switch above happens even without a tmdbId. Only saving the preference is
        // skipped.
        val tmdbId = _uiState.value.tmdbId ?: return
        viewModelScope.launch {
            // The mutex is fair, so saves run in the order the switches happened. This means the
            // last selected key is the one written last.
            versionPreferenceMutex.withLock {
                try {
                    withContext(Dispatchers.IO) {
                        saveVersionPreference(tmdbId, key)
                    }
                } catch (e: CancellationException) {
                    // Cancellation must pass through. Otherwise the generic catch below would
                    // swallow it when the scope is cancelled.
                    throw e
                } catch (e: Exception) {
                    // A failed save is only logged, and the local selection stays as it is.
                    AppLogger.w("[DetailVersions] preference FAIL reason=%s", e.javaClass.simpleName)
                }
            }
        }
    }
    fun setScreenActive(active: Boolean) {
        // Repeated calls with the same value neither probe again nor cancel again.
        if (detailScreenActive == active) return
        detailScreenActive = active
        if (active) {
            maybeProbeSelectedVersion("screen_resume")
        } else {
            cancelProbe("screen_pause")
        }
    }
    // ──────────────────────────────────────────────────────────
    // 收藏功能（使用 updateMediaDetails 同步写入 title/posterPath）
    // ──────────────────────────────────────────────────────────

    /**
     * 收藏/取消收藏。
     *
     * 逻辑：
     *   - 当前未登录 → 显示登录提示
     *   - 当前已收藏 → 设为 PENDING_REMOVE
     *   - 当前未收藏 → 写入本地记录并标记 PENDING_ADD
     */
    fun toggleFavorite() {
        viewModelScope.launch {
            // 检查登录状态
            if (!garretecAuthRepository.isLoggedIn()) {
                AppLogger.w("[Fav] User not logged in, showing login prompt")
                _uiState.update { it.copy(loginRequired = true) }
                return@launch
            }

            favoriteMutex.withLock {
                // The state is read inside the lock. A second quick tap therefore sees the
                // isFavorite value already flipped by the first tap.
                val state = _uiState.value
                val tmdbId = state.tmdbId ?: return@withLock
                // The media type comes from isSeriesMode, not from the constructor's mediaType.
                val actualMediaType = if (state.isSeriesMode) "tv" else "movie"
                val title = state.title
                val posterPath = state.posterPath ?: ""
                val wasFavorite = state.isFavorite

                AppLogger.i("[Fav] Toggle: tmdbId=$tmdbId, mediaType=$actualMediaType, wasFavorite=$wasFavorite, title=$title")

                // The UI flag flips before any database write.
                withContext(Dispatchers.Main) {
                    _uiState.update { it.copy(isFavorite = !it.isFavorite) }
                }

                try {
                    if (!wasFavorite) {
                        // ── 入库 ──
                        // 先写入 title 和 posterPath
                        localMediaRepository.updateMediaDetails(tmdbId, actualMediaType, title, posterPath)
                        
                        // 随后更新 sourcePath = PENDING_ADD 标记同步
                        localMediaRepository.updateMediaSourcePath(tmdbId, actualMediaType, "PENDING_ADD")
                        AppLogger.d("[Fav] Added to local DB: tmdbId=$tmdbId, syncStatus=PENDING_ADD")
                    } else {
                        // ── 出库 ──
                        // 标记为 PENDING_REMOVE
                        localMediaRepository.updateMediaScrapeState(tmdbId, actualMediaType)
                        AppLogger.d("[Fav] Soft-deleted (PENDING_REMOVE): tmdbId=$tmdbId")
                    }
                    // This is a child of the outer coroutine, so the lock is released without
                    // waiting for it. Its errors are not caught by the catch below.
                    launch(Dispatchers.IO) {
                        syncFavorite(tmdbId, actualMediaType, title, wasFavorite)
                    }
                } catch (e: Exception) {
                    AppLogger.e(e, "[Fav] Toggle favorite failed for tmdbId=$tmdbId")
                }
            }
        }
    }

}
