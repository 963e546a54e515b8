/*
 * Shows a payment's result in a dialog with one OK button.
 */
package com.garretec.mobile.ui.membership

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

/** The final word on a payment: its title and message, closed by OK or outside. */
@Composable
fun PaymentResultDialog(title: String, message: String, onDismiss: () -> Unit) {
    // OK and tapping outside both call onDismiss; the button uses the platform's own OK string.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(onClick = onDismiss) { Text(stringResource(android.R.string.ok)) } },
        title = { Text(title) },
        text = { Text(message) },
    )
}
