/*
 * Composable that shows the localized cancel label as plain text, for use inside a row.
 */
package com.garretec.mobile.ui.files

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.garretec.mobile.R

@Composable
private fun RowScope.CancelTextButton2() {
    Text(stringResource(R.string.lbl_cancel))
}
