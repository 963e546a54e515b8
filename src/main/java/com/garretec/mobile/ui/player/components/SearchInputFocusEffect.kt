/*
 * Makes the search input reactive: every Unit emitted by the flow enables, focuses and raises the
 * keyboard for it.
 */
package com.garretec.mobile.ui.player.components

import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.SoftwareKeyboardController
import kotlinx.coroutines.flow.Flow
import androidx.compose.ui.focus.FocusRequester

suspend fun SearchInputFocusEffect(
    searchInputAllowedEvents: Flow<Unit>,
    searchFocusRequester: FocusRequester,
    keyboardController: SoftwareKeyboardController?,
    searchInputEnabled: MutableState<Boolean>,
) {
    // collect suspends until the flow completes or the caller is cancelled.
    searchInputAllowedEvents.collect(SearchInputCollector(searchFocusRequester, keyboardController, searchInputEnabled))
}
