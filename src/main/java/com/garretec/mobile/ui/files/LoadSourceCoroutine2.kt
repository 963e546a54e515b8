/*
 * Loads an existing source for editing only when sourceId is non-null; with null it does nothing.
 */
package com.garretec.mobile.ui.files

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class LoadSourceCoroutine2(
    private val sourceId: String?,
    private val viewModel: PlexSourceViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if(sourceId!=null){
            val dispatcher = Dispatchers.IO
            val block = LoadSourceForEditCoroutine(viewModel, sourceId)
            // The load runs on Dispatchers.IO in viewModelScope, not the passed scope, so
            // cancelling the caller's scope does not stop it.
            viewModel.viewModelScope.launch(dispatcher, block = block)
        }
    }
}
