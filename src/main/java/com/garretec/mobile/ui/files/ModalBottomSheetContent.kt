/*
 * Renders a bottom-sheet body as a full-width column with a title, a divider, then text buttons
 * whose click handlers are the lambdas passed to the constructor. Two flags decide which buttons
 * appear, so the sheet shows one, two, four or five buttons. The confirm button is the only one
 * that is always present, and confirmEnabled sets whether it responds. Because the class is itself
 * a composable ColumnScope function, a caller can pass an instance wherever a sheet's content
 * lambda is expected.
 */
package com.garretec.mobile.ui.files

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Divider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.garretec.mobile.ui.allmedia.getPrimaryColor
import com.garretec.mobile.ui.theme.ColorsAccessor

class ModalBottomSheetContent(
    val title: String,
    val hasActionGroup: Boolean,
    val onFirstAction: () -> Unit,
    val onSecondAction: () -> Unit,
    val onThirdAction: () -> Unit,
    val hasExtraAction: Boolean,
    val onExtraAction: () -> Unit,
    val onConfirmAction: () -> Unit,
    val confirmEnabled: Boolean,
    val checked: Boolean,
) : @Composable ColumnScope.() -> Unit {
    @Composable
    override fun invoke(columnScope: ColumnScope) {
        // The 16dp bottom padding keeps the last button, always the confirm button, that far above
        // the column's lower edge.
        Column(modifier = Modifier.fillMaxWidth().padding(bottom = 16.dp)) {
            Text(
                text = title,
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                color = ColorsAccessor.getPrimaryColor(),
                style = MaterialTheme.typography.titleMedium,
            )
            Divider(
                modifier = Modifier.padding(vertical = 8.dp),
                color = ColorsAccessor.palette.divider,
            )
            // The three group buttons appear or vanish together. With hasActionGroup false, only
            // the optional extra button and the confirm button remain below the divider.
            if (hasActionGroup) {
                // The checked flag reaches only this button's label, through ScanButtonText, so it
                // changes no other part of the sheet.
                TextButton(
                    onClick = onFirstAction,
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp),
                    content = ScanButtonText(checked),
                )
                TextButton(
                    onClick = onSecondAction,
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp),
                    content = FileListFooter.secondActionLabel,
                )
                TextButton(
                    onClick = onThirdAction,
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp),
                    content = FileListFooter.thirdActionLabel,
                )
            }
            // The extra button does not depend on hasActionGroup, so it can appear without the
            // group.
            if (hasExtraAction) {
                TextButton(
                    onClick = onExtraAction,
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp),
                    content = FileListFooter.extraActionLabel,
                )
            }
            // When confirmEnabled is false the button is still drawn but disabled, and a tap does
            // not call onConfirmAction.
            TextButton(
                onClick = onConfirmAction,
                modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp),
                enabled = confirmEnabled,
                content = FileListFooter.confirmActionLabel,
            )
        }
    }
}
