/*
 * Stores the given action as pending, then sets the dialog flag so a dialog can show it.
 */
package com.garretec.mobile.ui.files

import androidx.compose.runtime.MutableState

private class ActionSetterLambda(
    val pendingAction: MutableState<(() -> Unit)?>,
    val showDialog: MutableState<Boolean>,
) : (() -> Unit) -> Unit {
    override fun invoke(action: () -> Unit) {
        pendingAction.value = action
        showDialog.value = true
    }
}
