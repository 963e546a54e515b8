/*
 * Hosts the disclaimer card in a dialog; a dismissal by back press or outside tap calls onDismiss,
 * which is separate from the agree and disagree callbacks.
 */
package com.garretec.mobile.ui.files

import androidx.compose.material3.Card
import androidx.compose.runtime.Composable
import androidx.compose.ui.window.Dialog

@Composable
public fun DisclaimerDialog(
    onAgree: () -> Unit,
    onDisagree: () -> Unit,
    onDismiss: () -> Unit
) {
    Dialog(onDismissRequest = onDismiss) {
        Card {
            DisclaimerCardContent(
                onAgree = onAgree,
                onDisagree = onDisagree
            )
        }
    }
}
