/*
 * Only when autoFocus is true, logs the request, moves focus to the field and shows the soft
 * keyboard; when false it does nothing.
 */
package com.garretec.mobile.ui.discover.components

import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.SoftwareKeyboardController

import timber.log.Timber

suspend fun DiscoverSearchFocusEffect(
    autoFocus: Boolean,
    focusRequester: FocusRequester,
    keyboardController: SoftwareKeyboardController?,
) {
    if (autoFocus) {
        Timber.tag("Discover")
        Timber.i("[DiscoverSearchBar] expanded: request focus and keyboard")
        focusRequester.requestFocus()
        keyboardController?.show()
    }
}
