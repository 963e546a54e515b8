/*
 * Dispatches one of two Discover actions by the integer mode fixed at construction, with target
 * holding a different type per mode. Mode 0 treats arg as a RankingEndpoint, logs its id and
 * passes it to the target callback, returning Unit; every other mode ignores arg, logs the badge
 * style and rating region from the target state, and returns a new dispose result.
 */
package com.garretec.mobile.ui.discover

import androidx.compose.runtime.MutableState
import app.appearance.MediaBadgeSettings
import app.logging.AppLogger
import com.garretec.mobile.ui.discover.models.RankingEndpoint
import com.garretec.mobile.ui.settings.MediaBadgeSettingsDisposeResult

/**
 * Discover 行为动作统一分发：
 * - mode = [ACTION_VIEW_ALL]：查看全部，[target] 为 `(RankingEndpoint) -> Unit` 回调，记录 endpoint 后回调；
 * - 其它 mode：徽章设置的 DisposableEffect，[target] 为当前 [MediaBadgeSettings] 状态，记录样式与地区后返回 dispose 结果。
 */
class DiscoverActionHandler(
    private val mode: Int,
    private val target: Any?,
) {
    @Suppress("UNCHECKED_CAST")
    operator fun invoke(arg: Any?): Any {
        when (mode) {
            ACTION_VIEW_ALL -> {
                // A non-RankingEndpoint arg throws ClassCastException here, before anything is
                // logged.
                val endpoint = arg as RankingEndpoint
                val logger = AppLogger.instance
                logger.tag("Discover.RankingsUI")
                logger.info(
                    "[RankingsUI] view all click endpoint=%s",
                    endpoint.id,
                )
                (target as (RankingEndpoint) -> Unit).invoke(endpoint)
                return Unit
            }
            else -> {
                // The generic type is erased, so this cast only checks for a MutableState; a wrong
                // value type fails when .value.style is read.
                val mediaBadgeSettings = target as MutableState<MediaBadgeSettings>
                AppLogger.instance.info(
                    "[MediaBadgeSettings] open style=%s region=%s",
                    mediaBadgeSettings.value.style.rawValue,
                    mediaBadgeSettings.value.ratingRegion,
                )
                return MediaBadgeSettingsDisposeResult()
            }
        }
    }

    private companion object {
        private const val ACTION_VIEW_ALL = 0
    }
}
