/*
 * Builds the progress sync settings UI: a dialog that asks whether to import pending progress, and
 * a row whose switch turns sync on or off. Both take the ProgressSyncManager from Koin and
 * recompose from its prompt and status flows. Switching on first asks the FeatureGate, and a
 * refusal opens the membership lock sheet. Otherwise the manager is enabled and an effect watches
 * its status until a membership verdict or a new lastSyncAt arrives, and a membership_required
 * verdict opens the same sheet.
 */
package com.garretec.mobile.ui.settings

import android.text.format.DateUtils
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.garretec.mobile.R
import com.garretec.mobile.data.garretec.progress.ProgressSyncManager
import com.garretec.mobile.domain.membership.FeatureGate
import com.garretec.mobile.ui.membership.FeatureLockSheet
import com.garretec.mobile.ui.theme.ColorsAccessor
import kotlinx.coroutines.launch
import org.koin.compose.koinInject

// Shown only while the sync manager holds a pending prompt.
@Composable
fun progressSyncCard() {
    val manager = koinInject<ProgressSyncManager>()
    // collectAsState makes the dialog follow the prompt flow, and the early return on null means
    // nothing is drawn until the manager publishes a prompt.
    val prompt = manager.userPrompt().collectAsState().value ?: return
    // Every button passes the same prompt back to the manager; a tap outside the dialog calls
    // dismissImportPrompt, which is a separate call from declineImportPrompt.
    AlertDialog(
        onDismissRequest = { manager.dismissImportPrompt(prompt) },
        confirmButton = {
            TextButton(onClick = { manager.acceptImportPrompt(prompt) }) {
                Text(stringResource(android.R.string.ok))
            }
        },
        dismissButton = {
            TextButton(onClick = { manager.declineImportPrompt(prompt) }) {
                Text(stringResource(android.R.string.cancel))
            }
        },
        title = { Text(stringResource(R.string.progress_sync_title)) },
        text = { Text(stringResource(R.string.progress_sync_import_message, prompt.count)) },
    )
}

/**
 * onClick is called only from the lock sheet's go-to-membership action, after the sheet has been
 * closed.
 */
@Composable
fun progressSyncSection(onClick: () -> Unit) {
    val manager = koinInject<ProgressSyncManager>()
    val featureGate = koinInject<FeatureGate>()
    val status = manager.status().collectAsState()
    val colors = ColorsAccessor.currentPalette()
    val coroutineScope = rememberCoroutineScope()
    // isLoading drops repeat taps while a toggle coroutine runs; syncAtSwitchOn keeps the
    // lastSyncAt seen right after enabling, as the baseline for spotting a new sync.
    var isLoading by remember { mutableStateOf(false) }
    var showMemberDialog by remember { mutableStateOf(false) }
    var awaitingSyncResult by remember { mutableStateOf(false) }
    var syncAtSwitchOn by remember { mutableStateOf<Long?>(null) }

    // The reason counts only while the server is off, so serverEnabled false with reason
    // membership_required shows the switch as off even when localEnabled is true.
    val membershipRequired = !status.value.serverEnabled && status.value.serverReason == "membership_required"
    val syncEnabled = status.value.localEnabled && !membershipRequired

    // Case order matters: with localEnabled true, serverEnabled false and any other reason, the
    // row reads unavailable instead of showing the last sync time.
    val subtitle = when {
        membershipRequired -> stringResource(R.string.progress_sync_member_only)
        status.value.localEnabled && !status.value.serverEnabled -> stringResource(R.string.progress_sync_unavailable)
        // The time of the last sync is shown relative to now, with the minute as its smallest
        // unit.
        status.value.lastSyncAt != null -> stringResource(
            R.string.progress_sync_last_sync,
            DateUtils.getRelativeTimeSpanString(
                status.value.lastSyncAt!!,
                System.currentTimeMillis(),
                DateUtils.MINUTE_IN_MILLIS
            ).toString()
        )
        else -> stringResource(R.string.progress_sync_subtitle)
    }
    // The same title is passed to the feature gate check and to the lock sheet.
    val title = stringResource(R.string.progress_sync_title)

    // Keyed on lastSyncAt as well, so it runs again when a sync result lands. Clearing the flag
    // once a verdict lands opens the member dialog at most once per switch-on.
    LaunchedEffect(awaitingSyncResult, membershipRequired, status.value.lastSyncAt) {
        if (awaitingSyncResult) {
            // The manager's own status, which setEnabled reset before the flag was raised: the collected one
            // can still hold the verdict from before the switch when this effect starts.
            if (manager.status().value.let { !it.serverEnabled && it.serverReason == "membership_required" }) {
                showMemberDialog = true
                awaitingSyncResult = false
            } else if (manager.status().value.lastSyncAt != syncAtSwitchOn) {
                awaitingSyncResult = false
            }
        }
    }

    // The row click and the switch both call this, and isLoading is cleared on either branch once
    // the coroutine has finished its work.
    val onSyncToggle: (Boolean) -> Unit = { enabled ->
        if (!isLoading) {
            isLoading = true
            coroutineScope.launch {
                // Only switching on is gated, so switching off always reaches setEnabled.
                if (enabled && !featureGate.check("progress_sync", title).allowed) {
                    showMemberDialog = true
                } else {
                    manager.setEnabled(enabled)
                    // The baseline is taken after setEnabled and before the flag is raised, so the
                    // effect never compares against a stale lastSyncAt.
                    syncAtSwitchOn = manager.status().value.lastSyncAt
                    // Switching off sets the flag to false, which ends any wait still running from
                    // an earlier switch-on.
                    awaitingSyncResult = enabled
                }
                isLoading = false
            }
        }
    }

    // The sheet opens either after a gate refusal or after the server's membership verdict.
    if (showMemberDialog) {
        FeatureLockSheet(
            featureName = title,
            message = stringResource(R.string.progress_sync_member_dialog_message),
            onDismiss = { showMemberDialog = false },
            onGoToMembership = {
                showMemberDialog = false
                onClick()
            },
        )
    }

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(enabled = !isLoading) { onSyncToggle(!syncEnabled) }
            .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        SettingsIcon(R.drawable.ios_settings_progress_sync)
        Spacer(Modifier.width(12.dp))
        Column(modifier = Modifier.weight(1f)) {
            Text(stringResource(R.string.progress_sync_title), color = colors.textPrimary, style = MaterialTheme.typography.bodyLarge)
            Text(subtitle, color = colors.textSecondary, style = MaterialTheme.typography.bodySmall)
        }
        Spacer(Modifier.width(12.dp))
        Switch(
            checked = syncEnabled,
            onCheckedChange = onSyncToggle,
            enabled = !isLoading,
            colors = SwitchDefaults.colors(
                checkedThumbColor = colors.accent,
                checkedTrackColor = colors.accent.copy(alpha = 0.5f),
                uncheckedThumbColor = colors.textSecondary,
                uncheckedTrackColor = colors.textSecondary.copy(alpha = 0.3f),
            )
        )
    }
}
