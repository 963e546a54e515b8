package app.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

class SelectionUpdater(val value: TextFieldValue, val state: MutableState<TextFieldValue>) : () -> Unit {
    override fun invoke() {
        val scope: TextFieldValue = value
        val holder: MutableState<TextFieldValue> = state
        // The state is written only when selection or composition differ; a value that differs
        // only in text is ignored.
        if (scope.selection == holder.value.selection) {
            if (scope.composition != holder.value.composition) {
                holder.value = scope
            }
        } else {
            holder.value = scope
        }
    }
}
