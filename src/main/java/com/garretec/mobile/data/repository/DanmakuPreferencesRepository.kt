/*
 * Keeps danmaku settings in a private SharedPreferences file and exposes them as a StateFlow of
 * DanmakuSettings. Construction reads every key into the flow, runs a one-time copy of the API URL
 * from a legacy preferences file, reloads if something was copied, and then registers a change
 * listener. The update methods only write to prefs with apply(). The flow changes only when the
 * listener rebuilds the whole settings object and finds it unequal to the current value.
 * getCurrentSettings returns that cached flow value and does not read prefs.
 */
package com.garretec.mobile.data.repository

import android.content.Context
import android.content.SharedPreferences
import com.garretec.mobile.ui.player.danmaku.DanmakuDisplayArea
import com.garretec.mobile.ui.player.danmaku.DanmakuSettings
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import timber.log.Timber

/**
 * 弹幕偏好设置仓库 (Mobile版)
 * 负责持久化和读取弹幕相关的设置
 */
class DanmakuPreferencesRepository(private val context: Context) {

    /**
     * prefs must be declared before _settings because property initializers run in declaration
     * order and loadSettings reads prefs; swapping them would touch an uninitialized field.
     */
    private val prefs: SharedPreferences =
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    /**
     * Seeded before migration runs, so on first launch this may hold the default URL until init
     * reloads it.
     */
    private val _settings = MutableStateFlow(loadSettings())

    /**
     * 弹幕设置的StateFlow，供观察者使用
     */
    val settings: StateFlow<DanmakuSettings> = _settings.asStateFlow()

    /**
     * SharedPreferences 变化监听器
     * 任一设置变化时，重新加载并刷新 settings StateFlow
     */
    private val prefsListener =
        SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
            Timber.d("[DanmakuPrefs] Listener triggered for key: $key")
            // The listener ignores which key changed and reloads every key, so any write,
            // including the migration flag, rebuilds the full object.
            val currentSettings = _settings.value
            val newSettings = loadSettings()

            Timber.d("[DanmakuPrefs] Current apiUrl: '${currentSettings.danmakuApiUrl}', New apiUrl: '${newSettings.danmakuApiUrl}'")

            // 只在设置真正发生变化时更新StateFlow
            if (currentSettings != newSettings) {
                // Reached only when DanmakuSettings.equals reports a difference, so repeated
                // notifications for one batch of writes update the flow once.
                _settings.value = newSettings
                Timber.i("[DanmakuPrefs] Settings updated in StateFlow: key=$key, apiUrl=${newSettings.danmakuApiUrl}")
            } else {
                Timber.d("[DanmakuPrefs] Settings unchanged, skipping StateFlow update")
            }
        }

    /**
     * Order matters here. The listener is registered only after migration, so the migration's
     * writes are picked up solely by the explicit reload below. Keeping the listener in a field
     * gives it a strong reference, which SharedPreferences needs because it holds listeners
     * weakly.
     */
    init {
        // 初始化时尝试从旧存储迁移（仅API URL）
        if (migrateFromLegacyStorage()) {
            // 迁移成功后重新加载，确保内存中是最新
            _settings.value = loadSettings()
            Timber.i("[DanmakuPrefs] Reloaded settings after migration, apiUrl: ${_settings.value.danmakuApiUrl}")
        }
        // 注册监听器，捕获所有SharedPreferences变化
        prefs.registerOnSharedPreferenceChangeListener(prefsListener)
        Timber.i("[DanmakuPrefs] Listener registered, current apiUrl: ${_settings.value.danmakuApiUrl}")
    }

    /**
     * 从SharedPreferences加载设置
     */
    private fun loadSettings(): DanmakuSettings {
        // 核心功能
        val isEnabled = prefs.getBoolean(KEY_DANMAKU_ENABLED, false)
        // No range checks are applied on load; whatever float was stored is returned as is, and a
        // missing key yields 1.0.
        val opacity = prefs.getFloat(KEY_DANMAKU_OPACITY, 1.0f)
        val fontSize = prefs.getFloat(KEY_DANMAKU_FONT_SIZE, 1.0f)

        // 显示控制
        val showScrollDanmaku = prefs.getBoolean(KEY_DANMAKU_SHOW_SCROLL, true)
        val showTopDanmaku = prefs.getBoolean(KEY_DANMAKU_SHOW_TOP, true)
        val showBottomDanmaku = prefs.getBoolean(KEY_DANMAKU_SHOW_BOTTOM, true)

        // 显示区域
        val displayAreaName =
            prefs.getString(KEY_DANMAKU_DISPLAY_AREA, DanmakuDisplayArea.FULL_SCREEN.name)
        // Missing ratio keys default to 1.0 for the display area and 0.15 for the subtitle area.
        val displayAreaRatio = prefs.getFloat(KEY_DANMAKU_DISPLAY_AREA_RATIO, 1.0f)
        val avoidSubtitleArea = prefs.getBoolean(KEY_DANMAKU_AVOID_SUBTITLE, true)
        val subtitleAreaRatio = prefs.getFloat(KEY_DANMAKU_SUBTITLE_AREA_RATIO, 0.15f)

        // 性能设置
        val maxLines = prefs.getInt(KEY_DANMAKU_MAX_LINES, 10)
        // Missing limits default to 10 lines and 30 items on screen.
        val maxOnScreen = prefs.getInt(KEY_DANMAKU_MAX_ON_SCREEN, 30)

        // 解析显示区域枚举
        val displayArea = try {
            // A null name falls back through the elvis, and a stored string that matches no enum
            // constant makes valueOf throw; both cases end as FULL_SCREEN.
            DanmakuDisplayArea.valueOf(displayAreaName ?: DanmakuDisplayArea.FULL_SCREEN.name)
        } catch (e: IllegalArgumentException) {
            DanmakuDisplayArea.FULL_SCREEN
        }

        // The URL, auto-load, speed and line spacing are read inline; getString's nullable result
        // is turned into an empty string when the URL key is absent.
        return DanmakuSettings(
            isEnabled = isEnabled,
            opacity = opacity,
            fontSize = fontSize,
            showScrollDanmaku = showScrollDanmaku,
            showTopDanmaku = showTopDanmaku,
            showBottomDanmaku = showBottomDanmaku,
            displayArea = displayArea,
            displayAreaRatio = displayAreaRatio,
            avoidSubtitleArea = avoidSubtitleArea,
            subtitleAreaRatio = subtitleAreaRatio,
            maxLines = maxLines,
            maxOnScreen = maxOnScreen,
            danmakuApiUrl = prefs.getString(KEY_DANMAKU_API_URL, "") ?: "",
            autoLoad = prefs.getBoolean(KEY_DANMAKU_AUTO_LOAD, true),
            speed = prefs.getFloat(KEY_DANMAKU_SPEED, 1.0f),
            lineSpacing = prefs.getFloat(KEY_DANMAKU_LINE_SPACING, 0.3f)
        )
    }

    /**
     * 更新是否启用弹幕
     */
    fun updateEnabled(enabled: Boolean) {
        // apply() updates the in-memory map at once and writes to disk later; the listener then
        // fires and refreshes the flow.
        prefs.edit().putBoolean(KEY_DANMAKU_ENABLED, enabled).apply()
    }

    /**
     * 更新弹幕透明度
     */
    fun updateOpacity(opacity: Float) {
        prefs.edit().putFloat(KEY_DANMAKU_OPACITY, opacity).apply()
    }

    /**
     * 更新弹幕字体大小
     */
    fun updateFontSize(fontSize: Float) {
        // Like the other single-key setters, the value is stored unvalidated and reaches the flow
        // only through the listener.
        prefs.edit().putFloat(KEY_DANMAKU_FONT_SIZE, fontSize).apply()
    }

    /**
     * 更新显示滚动弹幕
     */
    fun updateShowScrollDanmaku(show: Boolean) {
        prefs.edit().putBoolean(KEY_DANMAKU_SHOW_SCROLL, show).apply()
    }

    /**
     * 更新显示顶部弹幕
     */
    fun updateShowTopDanmaku(show: Boolean) {
        prefs.edit().putBoolean(KEY_DANMAKU_SHOW_TOP, show).apply()
    }

    /**
     * 更新显示底部弹幕
     */
    fun updateShowBottomDanmaku(show: Boolean) {
        prefs.edit().putBoolean(KEY_DANMAKU_SHOW_BOTTOM, show).apply()
    }

    /**
     * 更新显示区域
     */
    fun updateDisplayArea(area: DanmakuDisplayArea) {
        // Stored as the enum name and parsed back with valueOf; renaming a constant makes old
        // stored values load as FULL_SCREEN.
        prefs.edit().putString(KEY_DANMAKU_DISPLAY_AREA, area.name).apply()
    }

    /**
     * 更新是否避开字幕区域
     */
    fun updateAvoidSubtitleArea(avoid: Boolean) {
        prefs.edit().putBoolean(KEY_DANMAKU_AVOID_SUBTITLE, avoid).apply()
    }

    /**
     * 更新弹幕API地址
     */
    fun updateApiUrl(url: String) {
        // Because apply() commits to memory synchronously, the verification read below already
        // sees the new value even though disk writing is still pending.
        Timber.i("[DanmakuPrefs] updateApiUrl called with: '$url'")
        // 使用apply()异步写入
        prefs.edit().putString(KEY_DANMAKU_API_URL, url).apply()

        // 写入后立即读取以验证
        val verifyUrl = prefs.getString(KEY_DANMAKU_API_URL, "")
        Timber.i("[DanmakuPrefs] API URL saved, verification read: '$verifyUrl'")
    }

    /**
     * 更新播放速度
     */
    fun updateSpeed(speed: Float) {
        // updateSettings also writes speed, so either path leads to the same key.
        prefs.edit().putFloat(KEY_DANMAKU_SPEED, speed).apply()
    }

    /**
     * 更新整个设置对象
     */
    fun updateSettings(settings: DanmakuSettings) {
        // All keys go in one editor, so the listener may fire once per changed key. Each reload
        // sees the whole batch, so the first one updates the flow and the rest compare equal and
        // are skipped. The migration flag is not touched.
        prefs.edit()
            .putBoolean(KEY_DANMAKU_ENABLED, settings.isEnabled)
            .putFloat(KEY_DANMAKU_OPACITY, settings.opacity)
            .putFloat(KEY_DANMAKU_FONT_SIZE, settings.fontSize)
            .putFloat(KEY_DANMAKU_SPEED, settings.speed)
            .putFloat(KEY_DANMAKU_LINE_SPACING, settings.lineSpacing)
            .putBoolean(KEY_DANMAKU_SHOW_SCROLL, settings.showScrollDanmaku)
            .putBoolean(KEY_DANMAKU_SHOW_TOP, settings.showTopDanmaku)
            .putBoolean(KEY_DANMAKU_SHOW_BOTTOM, settings.showBottomDanmaku)
            .putString(KEY_DANMAKU_DISPLAY_AREA, settings.displayArea.name)
            .putFloat(KEY_DANMAKU_DISPLAY_AREA_RATIO, settings.displayAreaRatio)
            .putBoolean(KEY_DANMAKU_AVOID_SUBTITLE, settings.avoidSubtitleArea)
            .putFloat(KEY_DANMAKU_SUBTITLE_AREA_RATIO, settings.subtitleAreaRatio)
            .putInt(KEY_DANMAKU_MAX_LINES, settings.maxLines)
            .putInt(KEY_DANMAKU_MAX_ON_SCREEN, settings.maxOnScreen)
            .putString(KEY_DANMAKU_API_URL, settings.danmakuApiUrl)
            .putBoolean(KEY_DANMAKU_AUTO_LOAD, settings.autoLoad)
            .apply()

        Timber.i("[DanmakuPrefs] Settings updated: enabled=${settings.isEnabled}, apiUrl=${settings.danmakuApiUrl}")
    }

    /**
     * 获取当前设置值（同步）
     */
    fun getCurrentSettings(): DanmakuSettings = _settings.value

    /**
     * Changing any key string orphans previously stored values, which then load as defaults.
     */
    companion object {
        private const val PREFS_NAME = "danmaku_prefs"
        /**
         * Stored in the same file as the settings, so writing it triggers the listener, but the
         * reload compares equal.
         */
        private const val KEY_MIGRATION_DONE = "migration_from_systemprefs_done"

        // 核心功能
        private const val KEY_DANMAKU_ENABLED = "danmaku_enabled"
        private const val KEY_DANMAKU_OPACITY = "danmaku_opacity"
        private const val KEY_DANMAKU_FONT_SIZE = "danmaku_font_size"

        // 显示控制
        private const val KEY_DANMAKU_SHOW_SCROLL = "danmaku_show_scroll"
        private const val KEY_DANMAKU_SHOW_TOP = "danmaku_show_top"
        private const val KEY_DANMAKU_SHOW_BOTTOM = "danmaku_show_bottom"

        // 显示区域
        private const val KEY_DANMAKU_DISPLAY_AREA = "danmaku_display_area"
        private const val KEY_DANMAKU_DISPLAY_AREA_RATIO = "danmaku_display_area_ratio"
        private const val KEY_DANMAKU_AVOID_SUBTITLE = "danmaku_avoid_subtitle"
        private const val KEY_DANMAKU_SUBTITLE_AREA_RATIO = "danmaku_subtitle_area_ratio"

        // 性能设置
        private const val KEY_DANMAKU_MAX_LINES = "danmaku_max_lines"
        private const val KEY_DANMAKU_MAX_ON_SCREEN = "danmaku_max_on_screen"

        // API设置
        private const val KEY_DANMAKU_API_URL = "danmaku_api_url"
        private const val KEY_DANMAKU_AUTO_LOAD = "danmaku_auto_load"

        // 播放设置
        private const val KEY_DANMAKU_SPEED = "danmaku_speed"
        private const val KEY_DANMAKU_LINE_SPACING = "danmaku_line_spacing"
    }

    /**
     * 从旧存储迁移设置（只做一次）
     * 旧存储为"systemprefs"文件
     */
    private fun migrateFromLegacyStorage(): Boolean {
        // Once the flag is set, the legacy file is never opened again and this returns false.
        if (prefs.getBoolean(KEY_MIGRATION_DONE, false)) return false
        
        val legacyPrefs: SharedPreferences = context.getSharedPreferences("systemprefs", Context.MODE_PRIVATE)
        
        // 获取旧存储中的API URL
        val legacyUrl: String = legacyPrefs.getString("danmaku_api_url", "") ?: ""

        // 如果有数据需要迁移 (仅迁移URL，其他设置使用新存储的默认值)
        if (legacyUrl.isNotBlank()) {
            // The URL and the done flag go in one edit, so both land together.
            prefs.edit()
                .putString(KEY_DANMAKU_API_URL, legacyUrl)
                .putBoolean(KEY_MIGRATION_DONE, true)
                .apply()
            
            // 清理旧数据，避免重复迁移
            legacyPrefs.edit().remove("danmaku_api_url").apply()
            
            Timber.i("[DanmakuPrefs] Migrated API URL from SystemPreferences: $legacyUrl")
            // Returning true makes init reload the flow, since _settings was seeded before this
            // copy.
            return true
        } else {
            // With a blank legacy URL, for example "  ", nothing is copied but the flag is still
            // set, so later legacy values are never looked at.
            prefs.edit().putBoolean(KEY_MIGRATION_DONE, true).apply()
            return false
        }
    }
}
