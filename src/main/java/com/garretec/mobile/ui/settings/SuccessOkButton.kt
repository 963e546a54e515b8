/*
 * Shows the confirmation text from StringIds.feedback_success_ok inside a row.
 */
package com.garretec.mobile.ui.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import resources.StringIds

@Composable
private fun RowScope.SuccessOkButton() {
    Text(stringResource(StringIds.feedback_success_ok))
}
