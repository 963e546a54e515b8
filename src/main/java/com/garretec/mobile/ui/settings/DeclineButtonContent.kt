/*
 * Shows a decline button's localized label; being a RowScope extension, it can only be called
 * inside a row scope.
 */
package com.garretec.mobile.ui.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.garretec.mobile.R

@Composable
fun RowScope.DeclineButtonContent() {
    Text(
        stringResource(R.string.progress_sync_import_decline),
    )
}
