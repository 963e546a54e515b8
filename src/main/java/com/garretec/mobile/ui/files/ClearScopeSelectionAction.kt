/*
 * Runs as a no-argument callback that starts removal of the given scan scopes in the background,
 * then clears the selection and hides the dialog at once, without waiting for the removal.
 */
package com.garretec.mobile.ui.files

import androidx.compose.runtime.MutableState
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import state.SelectedFolderSet

class ClearScopeSelectionAction(
    val viewModel: FilesViewModel,
    val scopeIds: Set<String>,
    val selectedScopes: SelectedFolderSet,
    val showDialog: MutableState<Boolean>
) : () -> Unit {

    override fun invoke() {
        val vm = viewModel
        val ids = scopeIds
        // An empty set launches no coroutine, but the selection is still cleared and the dialog
        // hidden.
        if(ids.isNotEmpty()) {
            vm.viewModelScope.launch {
                vm.removeScanScopes(ids)
            }
        }
        selectedScopes.clear()
        showDialog.value = false
        return Unit
    }
}
