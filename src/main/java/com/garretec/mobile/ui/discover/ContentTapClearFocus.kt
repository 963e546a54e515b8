/*
 * Clears input focus on a content tap, but only during the focusing phase; the class holds what
 * hideKeyboard needs and passes it on unchanged at each invoke.
 */
package com.garretec.mobile.ui.discover

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController
import android.content.Context
import android.view.View
import app.input.ClickSettings
import app.logging.AppLogger

// region Helpers
/**
 * 内容区被点击时：若此时正处于 `focusing` 阶段，收起键盘并清除焦点；
 * 否则不做任何事。
 */
class ContentTapClearFocus(
    private val uiState: MutableState<DiscoverUiState>,
    private val keyboardController: SoftwareKeyboardController?,
    private val focusManager: FocusManager,
    private val focusHelper: ClickSettings,
    private val context: Context,
    private val view: View,
) {
    operator fun invoke() {
        // Equality with FocusStatus.FocusingState is the only gate; in any other phase invoke
        // returns without logging or calling hideKeyboard.
        if (uiState.value.pagePhase == FocusStatus.FocusingState) {
            val logger = AppLogger.instance
            logger.tag("Discover")
            logger.debug("\uD83D\uDC46 Content tapped while focusing, clearing focus")
            hideKeyboard(keyboardController, focusManager, focusHelper, context, view)
        }
    }
}

// endregion
