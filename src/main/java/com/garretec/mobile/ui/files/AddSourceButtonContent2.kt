/*
 * Shows the label for the add-source save button. While the state reports saving, a small spinner
 * and an 8 dp gap come before the label, and the label switches to its saving text.
 */
package com.garretec.mobile.ui.files

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.garretec.mobile.R
import com.garretec.mobile.ui.theme.ColorsAccessor

@Composable
fun RowScope.AddSourceButtonContent2(
    buttonState: AddSourceUiState,
) {
    if (buttonState.isSaving) {
        CircularProgressIndicator(
            modifier = Modifier.size(20.dp),
            color = ColorsAccessor.currentPalette().primary,
            strokeWidth = 2.dp,
        )
        Spacer(modifier = Modifier.width(8.dp))
    }
    // The label and the spinner both read isSaving, so they change together.
    val labelId = if (buttonState.isSaving) R.string.add_source_saving else R.string.add_source_save
    Text(stringResource(labelId), color = ColorsAccessor.currentPalette().primary)
}
