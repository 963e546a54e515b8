/*
 * Launches a coroutine in the view model's scope that creates a BatchScopeRescanTask for the scope
 * ids; an empty set launches nothing.
 */
package com.garretec.mobile.ui.files

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

private class LaunchForScopesAction(
    val viewModel: FileBrowserViewModel,
    val scopeIds: Set<String>,
) : () -> Unit {
    override fun invoke() { if (scopeIds.isNotEmpty()) {
            viewModel.viewModelScope.launch { BatchScopeRescanTask(viewModel, scopeIds) }
        }
    }
}
