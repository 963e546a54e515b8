/*
 * Acts as the collector for SearchInputFocusEffect. Events carry only Unit, so each emission means
 * just "open search input now" and the three steps run in a fixed order.
 */
package com.garretec.mobile.ui.player.components

import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.SoftwareKeyboardController
import kotlinx.coroutines.flow.FlowCollector
import androidx.compose.ui.focus.FocusRequester

internal class SearchInputCollector(
    private val searchFocusRequester: FocusRequester,
    private val keyboardController: SoftwareKeyboardController?,
    private val searchInputEnabled: MutableState<Boolean>,
) : FlowCollector<Unit> {
    // Each event re-enables the search input, focuses it and notifies the keyboard controller.
    override suspend fun emit(value: Unit) {
        searchInputEnabled.value = true
        // requestFocus throws if searchFocusRequester is not attached to a composed node.
        searchFocusRequester.requestFocus()
        // When the controller is null, this step is skipped.
        keyboardController?.show()
    }
}
