/*
 * Handles a manual danmaku search keyword. Blank input is dropped; otherwise a coroutine asks for
 * confirmation and searches only if askConfirmation returns true.
 */
package com.garretec.mobile.ui.player

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import timber.log.Timber

internal class SearchKeywordCallback(
    private val viewModel: PlayerViewModel
) : (String) -> Unit {

    override fun invoke(keyword: String) {
        Timber.i("[DanmakuActivity] 🔍 onSearchAnime callback triggered: keyword=$keyword")
        Timber.i("[DanmakuSearchV4] \u5a75\u2606\u5053\u7ef2\u4ecb\u5d2f\u9856\u70b2\u6781?Manual search started: keyword=$keyword")
        if (keyword.isBlank()) {
            Timber.w("[DanmakuSearchV4] Empty keyword, ignoring")
            return
        }
        // viewModelScope cancels this coroutine, including a pending confirmation, when the view
        // model is cleared.
        viewModel.viewModelScope.launch {
            if (viewModel.askConfirmation("advanced_danmaku", "在线搜索弹幕")) {
                viewModel.searchDanmaku(keyword)
            }
        }
    }
}
