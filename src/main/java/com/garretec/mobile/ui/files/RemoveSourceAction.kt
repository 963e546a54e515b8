/*
 * Zero-argument callback that, when invoked, hands its stored source to setSelectedSource on the
 * view model.
 */
package com.garretec.mobile.ui.files

import com.garretec.tv.data.database.entity.MediaSourceEntity

private class SourceSelectAction(
    private val viewModel: FilesViewModel2,
    private val source: MediaSourceEntity,
) : () -> Unit {
    override fun invoke() {
        viewModel.setSelectedSource(source)
    }
}
