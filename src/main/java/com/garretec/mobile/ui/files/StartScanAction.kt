package com.garretec.mobile.ui.files

import androidx.lifecycle.viewModelScope
import launcher.CoroutineLauncher
import scheduling.DefaultStartupState

/**
 * A null sourceId launches nothing. Otherwise SourceEditLoader starts in viewModelScope on
 * DefaultStartupState.dispatcher.
 */
internal fun startScanAction(sourceId: String?, viewModel: MediaSourceAddViewModel) {
    sourceId?.let { id ->
        CoroutineLauncher.launch(
            viewModel.viewModelScope,
            DefaultStartupState.dispatcher,
            null,
            SourceEditLoader(viewModel, id, null),
            2
        )
    }
}
