/*
 * Supplies the label of the diagnostic log retry button as one Text drawn inside the button's
 * RowScope.
 */
package com.garretec.mobile.ui.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.garretec.mobile.R

@Composable
fun RowScope.RetryButtonContent() {
    Text(stringResource(R.string.diagnostic_log_retry))
}
