/*
 * Collects a stream of booleans and plays one haptic tick each time the value turns true after
 * being false. It always stores the latest value in the shared armed state.
 */
package com.garretec.mobile.ui.components

import androidx.compose.runtime.MutableState
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber

internal class ArmedHapticCollector(
    private val haptic: HapticFeedback,
    private val armed: MutableState<Boolean>
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        // Only vibrate on the transition into the armed state.
        if (value && !armed.value) {
            Timber.i("[CinematicRefresh] armed")
            haptic.performHapticFeedback(HapticFeedbackType.TextHandleMove)
        }
        // Written after the check so that the comparison above sees the previous value.
        armed.value = value
    }
}
