/*
 * Adds a source from a manually entered URL and name by launching addSourceManually on the IO
 * dispatcher in the view model's scope, so invoke returns at once.
 */
package com.garretec.mobile.ui.files

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 手动输入 URL 和名称添加源
 */
class AddSourceHandler(val viewModel: AddSourceViewModel) : Function2<String, String, Unit> {
    override fun invoke(url: String, name: String) {
        viewModel.viewModelScope.launch(Dispatchers.IO) {
            viewModel.addSourceManually(url, name)
        }
    }
}
