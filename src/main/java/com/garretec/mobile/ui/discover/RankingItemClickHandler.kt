/*
 * Handles a tap on a ranking poster. hideKeyboard runs first, then the item's id, tmdbId, media
 * type, endpoint and rank are logged, and finally the callback receives the tmdbId and the media
 * type's string value.
 */
package com.garretec.mobile.ui.discover

import android.content.Context
import android.view.View
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController
import app.input.ClickSettings
import app.logging.AppLogger
import com.garretec.mobile.ui.discover.models.RankingItem

// region Handle ranking item click
/**
 * 点击排行榜海报：收起键盘与焦点，记录日志后以 tmdbId 与 mediaType 回调。
 */
class RankingItemClickHandler(
    private val onRankingClick: (tmdbId: Int?, mediaType: String) -> Unit,
    private val keyboardController: SoftwareKeyboardController?,
    private val focusManager: FocusManager,
    private val focusHelper: ClickSettings,
    private val context: Context,
    private val view: View,
) {
    operator fun invoke(item: RankingItem) {
        hideKeyboard(keyboardController, focusManager, focusHelper, context, view)

        val logger = AppLogger.instance
        logger.tag("Discover.RankingsUI")
        logger.info(
            "[RankingsUI] item click id=%s tmdbId=%d mediaType=%s endpoint=%s rank=%d",
            item.id,
            item.tmdbId,
            item.mediaType.value,
            item.sourceEndpoint,
            item.rank,
        )
        // tmdbId may be null and is passed through with no fallback.
        onRankingClick(item.tmdbId, item.mediaType.value)
    }
}

// endregion
