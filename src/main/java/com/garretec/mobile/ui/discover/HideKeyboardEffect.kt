/*
 * When the page phase is Loading or Idle, logs the phase and passes the keyboard controller, focus
 * manager, content focus requester, context and view to hideKeyboard. Any other phase leaves the
 * keyboard and focus as they are.
 */
package com.garretec.mobile.ui.discover

import android.content.Context
import android.view.View
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.focus.FocusRequester
import timber.log.Timber

fun hideKeyboardEffect(
    uiState: State<DiscoverUiState>,
    keyboardController: SoftwareKeyboardController?,
    focusManager: FocusManager,
    contentFocusRequester: FocusRequester,
    context: Context,
    view: View,
) {
    val pagePhase = uiState.value.pagePhase
    if (pagePhase == SearchStatus.Loading || pagePhase == SearchStatus.Idle) {
        Timber.tag("Discover")
        Timber.d(
            "\u9231\ue7d2\u7b0d Page phase changed to %s, hiding keyboard and transferring focus",
            uiState.value.pagePhase.javaClass.simpleName,
        )
        hideKeyboard(keyboardController, focusManager, contentFocusRequester, context, view)
    }
}
