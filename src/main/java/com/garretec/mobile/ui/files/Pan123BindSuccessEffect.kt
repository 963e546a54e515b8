/*
 * When the state flags a just-succeeded Pan123 bind, logs a Pan123 source id, shows a short
 * success toast and calls clearPan123Error.
 */
package com.garretec.mobile.ui.files

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.State
import com.garretec.tv.data.database.entity.SourceType
import timber.log.Timber
import app.resources.StringResources

/**
 * Shows a toast once a Pan123 binding has succeeded and notifies the view model.
 */
fun Pan123BindSuccessEffect(
    uiState: State<FilesUiState>,
    context: Context,
    viewModel: ScopeController,
) {
    if (uiState.value.isPan123BindJustSucceeded) {
        // Picks the last source of type PAN123 in the list; the id is null when there is none, and
        // it is used only in the log.
        val bindSourceId = uiState.value.sources.lastOrNull { it.type == SourceType.PAN123 }?.id
        Timber.i("[Pan123][UI] bind success flag detected, sourceId=%s", bindSourceId)
        val msg = context.getString(StringResources.pan123_auth_success)
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
        viewModel.clearPan123Error()
    }
}
