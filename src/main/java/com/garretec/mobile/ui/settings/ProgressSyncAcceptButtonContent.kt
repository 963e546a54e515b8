/*
 * Supplies the label for the progress-sync import accept button as a RowScope slot, showing only
 * the localized text.
 */
package com.garretec.mobile.ui.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.garretec.mobile.R

class ProgressSyncAcceptButtonContent : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(scope: RowScope) {
        Text(stringResource(R.string.progress_sync_import_accept))
    }
}
