/*
 * Lays out the diagnostic log panel as one column: a description, a section chosen by the current
 * view-model state, and a privacy notice. Reading uiState.value during composition ties the panel
 * to that state, so each change swaps the middle section. Export starts at once through
 * exportToLocal. Upload only sets showUploadConfirm to true and leaves confirming and starting it
 * to the caller. The two progress states differ only in their message. Both success states show a
 * file name, but only the export one offers a share action.
 */
package com.garretec.mobile.ui.settings

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.garretec.mobile.R

/**
 * Compose content for the diagnostic log panel.
 *
 * Shows a description, a section that follows the current
 * [DiagnosticLogViewModel.State], and a privacy notice.
 */
@Composable
fun DiagnosticLogContent(
    viewModel: DiagnosticLogViewModel,
    context: Context,
    uiState: State<DiagnosticLogViewModel.State>,
    showUploadConfirm: MutableState<Boolean>,
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
    ) {
        Text(
            text = stringResource(R.string.diagnostic_log_description),
            style = MaterialTheme.typography.bodyMedium,
        )

        Spacer(modifier = Modifier.height(16.dp))

        // Binding the value to state lets the class branches below read file, fileName and message
        // through smart casts.
        when (val state = uiState.value) {
            DiagnosticLogViewModel.State.Idle -> {
                // The action row appears only in Idle, so this panel offers no way to start a new
                // export or upload while collecting, uploading, or showing a result or error.
                DiagnosticLogActionRow(
                    onStartExport = viewModel::exportToLocal,
                    onStartUpload = { showUploadConfirm.value = true },
                )
            }
            DiagnosticLogViewModel.State.Collecting -> {
                DiagnosticLogProgress(
                    message = stringResource(R.string.diagnostic_log_progress_collecting),
                )
            }
            DiagnosticLogViewModel.State.Uploading -> {
                DiagnosticLogProgress(
                    message = stringResource(R.string.diagnostic_log_progress_uploading),
                )
            }
            is DiagnosticLogViewModel.State.ExportSuccess -> {
                // The share action is built on each click from the context and this success state,
                // then invoked immediately.
                DiagnosticLogSuccess(
                    title = stringResource(R.string.diagnostic_log_export_success),
                    fileName = state.file.name,
                    actionLabel = stringResource(R.string.diagnostic_log_share),
                    onAction = {
                        ShareLogFileAction(context, state).invoke()
                    },
                )
            }
            is DiagnosticLogViewModel.State.UploadSuccess -> {
                // Upload success carries only a file name, unlike export success which carries the
                // file itself, so there is nothing to share.
                DiagnosticLogSuccess(
                    title = stringResource(R.string.diagnostic_log_upload_success),
                    fileName = state.fileName,
                    actionLabel = null,
                    onAction = null,
                )
            }
            is DiagnosticLogViewModel.State.Error -> {
                // Dismissing an error calls reset on the view model.
                DiagnosticLogError(
                    message = state.message,
                    onDismiss = viewModel::reset,
                )
            }
        }

        Spacer(modifier = Modifier.height(16.dp))

        // Privacy notice
        Text(
            text = stringResource(R.string.diagnostic_log_privacy_notice),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodySmall,
        )
    }
}
