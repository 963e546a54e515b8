/*
 * Runs when the user picks a content type, passed in as a string.
 */
package com.garretec.mobile.ui.files

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import settings.SettingsActions

class ContentTypeSelectedHandler(
    private val viewModel: FilesViewModel2,
    private val context: Context,
    private val navigator: SettingsActions,
    private val onSelected: (Any?, Any?) -> Unit,
    private val state: MutableState<Any?>
) : (String) -> Unit {
    override fun invoke(type: String) {
        // ContentTypeRequest carries the chosen type with the context, navigator, selection
        // callback and state, and is handed to AddSourceGateCoroutine as the block it runs.
        val block1 = ContentTypeRequest(type, context, navigator, viewModel, onSelected, state)
        val block2 = AddSourceGateCoroutine(viewModel, type, block1)
        // Launching in viewModelScope ties the work to the view model's lifetime rather than to
        // the composition that made the click.
        viewModel.viewModelScope.launch(block = block2)
    }
}
