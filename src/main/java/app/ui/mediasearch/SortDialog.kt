/*
 * Shows the sort choices as two radio groups inside an AlertDialog, with three fields and two
 * directions. Taps only change two remembered drafts. OK hands both drafts to onSort, while Cancel
 * and outside dismissal call onDismiss and report nothing. SortOrder here is the SortOrder2 type
 * imported under an alias.
 */
package app.ui.mediasearch

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.media.sort.SortOption
import app.media.sort.SortOrder2 as SortOrder
import com.garretec.mobile.R

/**
 * Lets the user pick a sort field and direction. Choices stay local until OK; only OK reports them
 * through onSort.
 */
@Composable
fun SortDialog(
    currentSort: SortOption,
    currentOrder: SortOrder,
    onSort: (SortOption, SortOrder) -> Unit,
    onDismiss: () -> Unit
) {
    // Keyed on the incoming value, so a new currentSort from the caller resets the draft choice.
    // Otherwise the dialog would keep showing a stale selection.
    var selectedSort by remember(currentSort) { mutableStateOf(currentSort) }
    // This draft is keyed apart from the sort draft. If the caller changes only currentOrder, the
    // direction resets but a sort field the user already picked is kept.
    var selectedOrder by remember(currentOrder) { mutableStateOf(currentOrder) }

    // OK does not call onDismiss. The caller must remove the dialog from composition itself, or it
    // stays open after reporting.
    val okButton: @Composable () -> Unit = {
        TextButton(
            onClick = { onSort(selectedSort, selectedOrder) }
        ) {
            Text(stringResource(R.string.lbl_ok))
        }
    }
    // Cancel reports nothing. If the dialog stays in composition, the drafts survive and still
    // show as the selection.
    val cancelButton: @Composable () -> Unit = {
        TextButton(onClick = onDismiss) {
            Text(stringResource(R.string.lbl_cancel))
        }
    }

    // Back presses and taps outside the dialog also go to onDismiss, so they behave exactly like
    // Cancel.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = okButton,
        dismissButton = cancelButton,
        title = { Text(stringResource(R.string.sort_dialog_title)) },
        text = {
            Column {
                Text(stringResource(R.string.lbl_sort_by), style = MaterialTheme.typography.titleSmall)
                
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Selection reads the draft, not currentSort. Only the radio button takes
                    // taps; the label text beside it is not clickable.
                    RadioButton(
                        selected = selectedSort == SortOption.NAME,
                        onClick = { selectedSort = SortOption.NAME }
                    )
                    Text(stringResource(R.string.sort_by_name))
                }
                
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    RadioButton(
                        selected = selectedSort == SortOption.DATE_ADDED,
                        onClick = { selectedSort = SortOption.DATE_ADDED }
                    )
                    Text(stringResource(R.string.sort_by_date_added))
                }
                
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // RATING is the last field offered. A SortOption value not listed here leaves
                    // all three buttons unselected.
                    RadioButton(
                        selected = selectedSort == SortOption.RATING,
                        onClick = { selectedSort = SortOption.RATING }
                    )
                    Text(stringResource(R.string.sort_by_rating))
                }
                
                // The spacer separates the field group from the direction group.
                Spacer(modifier = Modifier.height(16.dp))
                Text(stringResource(R.string.lbl_order_label), style = MaterialTheme.typography.titleSmall)
                
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Direction works the same way. For example, currentOrder DESCENDING marks the
                    // second row until the user taps ascending, and onSort sees that change only
                    // after OK.
                    RadioButton(
                        selected = selectedOrder == SortOrder.ASCENDING,
                        onClick = { selectedOrder = SortOrder.ASCENDING }
                    )
                    Text(stringResource(R.string.sort_order_ascending))
                }
                
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    RadioButton(
                        selected = selectedOrder == SortOrder.DESCENDING,
                        onClick = { selectedOrder = SortOrder.DESCENDING }
                    )
                    Text(stringResource(R.string.sort_order_descending))
                }
            }
        }
    )
}
