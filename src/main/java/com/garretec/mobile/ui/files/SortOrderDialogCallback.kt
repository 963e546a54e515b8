/*
 * Applies the sort option and order chosen in the dialog to the view model, then closes the
 * dialog.
 */
package com.garretec.mobile.ui.files

import androidx.compose.runtime.MutableState
import app.media.sort.SortOption
import app.media.sort.SortOrder2

class SortOrderDialogCallback(
    private val sorter: FilesViewModel,
    private val showDialog: MutableState<Boolean>
) : (SortOption, SortOrder2) -> Unit {
    override fun invoke(by: SortOption, order: SortOrder2) {
        sorter.updateSort(by, order)
        // The dialog is hidden only after the sort update has been requested.
        showDialog.value = false
    }
}
