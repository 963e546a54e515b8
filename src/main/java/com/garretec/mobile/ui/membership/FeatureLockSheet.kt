/*
 * Explains a feature blocked by the membership gate, in a dialog titled with the feature's name.
 */
package com.garretec.mobile.ui.membership

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.garretec.mobile.R

/** Shown when the membership gate blocks a feature: later, or open the membership center. */
@Composable
fun FeatureLockSheet(featureName: String, message: String?, onDismiss: () -> Unit, onGoToMembership: () -> Unit) {
    // A null message falls back to a formatted default that names the feature. Confirm goes to the
    // membership centre, while the Later button and tapping outside both call onDismiss.
    AlertDialog(
        onDismissRequest = onDismiss,
        icon = { Icon(Icons.Filled.Lock, contentDescription = null) },
        title = { Text(featureName) },
        text = { Text(message ?: stringResource(R.string.membership_limit_message, featureName)) },
        confirmButton = { TextButton(onClick = onGoToMembership) { Text(stringResource(R.string.membership_limit_open)) } },
        dismissButton = { TextButton(onClick = onDismiss) { Text(stringResource(R.string.membership_limit_later)) } },
    )
}
