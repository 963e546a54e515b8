/*
 * Confirm handler for a dialog whose pending source data is kept in shared state.
 */
package com.garretec.mobile.ui.files

import androidx.compose.runtime.MutableState

/** 关闭对话框，保存待确认的源数据（如有），然后清空待确认数据。 */
class SavePlexSourceAction(
    val dialogVisible: MutableState<Boolean>,
    val sourceState: MutableState<EditPlexSourceData?>,
    val viewModel: MediaSourceAddViewModel
) : () -> Unit {
    override fun invoke() {
        // The dialog is hidden first, so it closes even when nothing is pending.
        dialogVisible.value = false
        val src = sourceState.value
        if (src != null) {
            viewModel.saveEmbySourceFull(
                rowId = src.rowId,
                serverUrl = src.serverUrl,
                username = src.username,
                password = src.password,
                displayName = src.displayName
            )
        }
        // Clearing after the save means a second invoke finds null and saves nothing more.
        sourceState.value = null
    }
}
