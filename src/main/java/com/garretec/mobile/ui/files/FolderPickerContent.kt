/*
 * Draws the confirm bar of a folder selection from two values the caller owns, the selected count
 * and a busy flag, and reports both button taps through callbacks without keeping any state of its
 * own.
 */
package com.garretec.mobile.ui.files

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.garretec.mobile.ui.theme.ColorsAccessor

/**
 * Row body for the folder picker: a label with the selection count, a cancel control and a
 * confirm control.
 */
@Composable
fun FolderPickerContent(
    selectedCount: Int,
    isScopeScanBusy: Boolean,
    onCancel: () -> Unit,
    onConfirm: () -> Unit,
) {
    // The label's weight of 1 takes all the width the buttons leave, so cancel and confirm sit at
    // the right end with 12 dp between each element.
    Row(
        modifier = Modifier.fillMaxWidth().padding(16.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The count is read on each run, so the label shows the selection at that moment; an
        // empty selection shows zero.
        Text(
            text = "已选 $selectedCount 个文件夹",
            color = ColorsAccessor.currentPalette().accent,
            modifier = Modifier.weight(1f),
        )
        // Cancel has no enabled condition, so it works even while a scope scan is busy or nothing
        // is selected; its text is the platform's own cancel string.
        TextButton(onClick = onCancel) { Text(stringResource(android.R.string.cancel)) }
        // Confirm is enabled only when at least one folder is selected and no scope scan is
        // busy.
        Button(
            onClick = onConfirm,
            enabled = selectedCount > 0 && !isScopeScanBusy,
            colors = ButtonDefaults.buttonColors(
                containerColor = ColorsAccessor.currentPalette().accent,
                contentColor = ColorsAccessor.currentPalette().onAccent,
            ),
        ) { Text(stringResource(android.R.string.ok)) }
    }
}
