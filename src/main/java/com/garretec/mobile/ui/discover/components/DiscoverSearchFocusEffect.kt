package com.garretec.mobile.ui.discover.components

import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.SoftwareKeyboardController

import logging.AppLogger

suspend fun DiscoverSearchFocusEffect(
    autoFocus: Boolean,
    focusRequester: FocusRequester,
    keyboardController: SoftwareKeyboardController?,
) {
    // Focus is requested before the keyboard is shown. With autoFocus false nothing happens, and
    // existing focus is not cleared.
    if (autoFocus) {
        AppLogger.setTag("Discover")
        AppLogger.info("[DiscoverSearchBar] expanded: request focus and keyboard")
        focusRequester.requestFocus()
        keyboardController?.show()
    }
}
