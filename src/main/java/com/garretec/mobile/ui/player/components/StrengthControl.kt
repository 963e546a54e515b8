/*
 * Shows the strength settings panel in a popup beside the right edge while visible is true, and
 * forwards the panel's events to the caller's callbacks.
 */
package com.garretec.mobile.ui.player.components

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties

@Composable
internal fun StrengthControl(
    visible: Boolean,
    enabled: Boolean,
    strength: Float,
    isActive: Boolean,
    onDismiss: () -> Unit,
    onToggle: () -> Unit,
    onStrengthChange: (Float) -> Unit,
    onStrengthChangeFinished: () -> Unit,
) {
    if (!visible) return

    // While the control is shown, the system back press calls onDismiss, the same callback used
    // for outside taps.
    BackHandler(enabled = visible) { onDismiss() }

    Popup(
        alignment = Alignment.CenterEnd,
        offset = IntOffset(-48, 0),
        onDismissRequest = onDismiss,
        properties = PopupProperties(focusable = true),
    ) {
        // Parameters are mapped onto the panel's own names: isActive goes to visible, onToggle to
        // onDismiss, strength to alpha, onStrengthChange to onSelect and onStrengthChangeFinished
        // to onClose.
        SettingsPanel(
            visible = isActive,
            onDismiss = onToggle,
            enabled = enabled,
            alpha = strength,
            onSelect = onStrengthChange,
            onClose = onStrengthChangeFinished,
        )
    }
}
