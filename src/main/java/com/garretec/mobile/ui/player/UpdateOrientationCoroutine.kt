package com.garretec.mobile.ui.player

import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.IntSize

suspend fun UpdateOrientationCoroutine(
    startsPortrait: MutableState<Boolean?>,
    rootSize: MutableState<IntSize>
) {

    // The orientation is decided once, from the first non-empty root size.
    val size = PlayerUiStateHelper.getSize(rootSize)
    // Once set, later size changes such as rotation never change it. A square size counts as
    // landscape.
    if (startsPortrait.value == null && size.width > 0 && size.height > 0) {
        startsPortrait.value = size.height > size.width
    }
}
