package com.garretec.mobile.ui.player.components

import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.SoftwareKeyboardController
import kotlinx.coroutines.flow.Flow
import t0.q_2

/**
 * Suspends while the flow keeps emitting; every event is handled by one shared
 * SearchInputCollector.
 */
suspend fun SearchInputFocusEffect(
    searchInputAllowedEvents: Flow<Unit>,
    searchFocusRequester: q_2,
    keyboardController: SoftwareKeyboardController?,
    searchInputEnabled: MutableState<Boolean>,
) {
    searchInputAllowedEvents.collect(SearchInputCollector(searchFocusRequester, keyboardController, searchInputEnabled))
}
