package com.garretec.mobile.ui.player.components

import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.geometry.Offset

internal class VisibilityToggleTapHandler(
    private val onToggleVisibility: () -> Unit,
) : PointerInputEventHandler {
    /**
     * Delegates pointer handling to detectTapGestures, wrapping the toggle in ActionOnEventCallback; both
     * other arguments are null.
     */
    override suspend fun PointerInputScope.invoke(): Unit = detectTapGestures(null, null, onTap = ActionOnEventCallback(onToggleVisibility) as (Offset) -> Unit)
}
