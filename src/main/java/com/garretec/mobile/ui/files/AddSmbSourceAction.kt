/*
 * Forwards the six SMB form fields to SourceManagerViewModel.saveSmbSource when invoked, so the
 * object can serve as a no-argument click callback.
 */
package com.garretec.mobile.ui.files

import androidx.compose.runtime.MutableState

class AddSmbSourceAction(
    val viewModel: SourceManagerViewModel,
    val displayNameState: MutableState<String>,
    val hostState: MutableState<String>,
    val portState: MutableState<String>,
    val shareNameState: MutableState<String>,
    val usernameState: MutableState<String>,
    val passwordState: MutableState<String>,
) : () -> Unit {
    /**
     * Each state is read at call time, so edits made after construction are picked up, and the
     * port goes through as the raw string.
     */
    override fun invoke() {
        viewModel.saveSmbSource(
            displayName = displayNameState.value,
            host = hostState.value,
            port = portState.value,
            shareName = shareNameState.value,
            username = usernameState.value,
            password = passwordState.value
        )
    }
}
