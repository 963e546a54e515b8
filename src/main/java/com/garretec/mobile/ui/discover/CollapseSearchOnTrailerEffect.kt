/*
 * Collapses an expanded search field while the trailers source is active, hiding the soft keyboard
 * and clearing focus. It then logs whether search is enabled and the selected source index, on
 * every call.
 */
package com.garretec.mobile.ui.discover

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController
import timber.log.Timber

fun collapseSearchOnTrailerEffect(
    isTrailers: Boolean,
    keyboardController: SoftwareKeyboardController?,
    focusManager: FocusManager,
    isSearchExpanded: MutableState<Boolean>,
    uiState: State<DiscoverUiState>,
) {
    // Acts only while search is still expanded, so repeated calls with trailers selected just log
    // (isTrailers=true, expanded=false skips the collapse).
    if (isTrailers && isSearchExpanded.value) {
        Timber.tag("Discover")
        Timber.i("[DiscoverDock] trailer selected: collapse and disable search")
        isSearchExpanded.value = false
        keyboardController?.hide()
        // Passing force = false lets a focused element that refuses to give up focus keep it.
        focusManager.clearFocus(force = false)
    }
    // This log runs whether or not the collapse happened.
    Timber.tag("Discover")
    Timber.i(
        "[DiscoverDock] search enabled=%s sourceIndex=%d",
        !isTrailers,
        uiState.value.selectedSourceIndex,
    )
}
