/*
 * Loads a source by id in the background and publishes it as edit data; a null id or unfound
 * source changes nothing.
 */
package com.garretec.mobile.ui.files

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

fun SourceManagerViewModel.loadSource(sourceId: String?) {
    val id = sourceId ?: return
    viewModelScope.launch {
        val source = EmbyParametersSid(this@loadSource, id) ?: return@launch
        mutableEditData.value = EmbyParameters(source)
    }
}
