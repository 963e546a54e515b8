package com.garretec.mobile.ui.settings.design

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState

@Composable
internal fun ResetDraftEffect(value: Float, dragging: MutableState<Boolean>, draft: MutableState<Float?>) {
    // Re-baseline whenever the external value changes, but only when we aren't mid-drag.
    LaunchedEffect(value) {
        // A change of value during a drag keeps the draft, and this effect reruns only on the next
        // value change.
        if (!dragging.value) {
            draft.value = null
        }
    }
}
