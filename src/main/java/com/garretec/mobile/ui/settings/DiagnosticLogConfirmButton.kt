/*
 * Supplies the localized confirm text as a button's row content, called with the button's RowScope
 * the way a composable content lambda would be.
 */
package com.garretec.mobile.ui.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.garretec.mobile.R

class DiagnosticLogConfirmButton {
    @Composable
    operator fun invoke(scope: RowScope) {
        Text(stringResource(R.string.diagnostic_log_confirm))
    }
}
