/*
 * Copies a new field value into state only when its selection or composition differs from the
 * stored one.
 */
package app.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

class SelectionUpdater(val value: TextFieldValue, val state: MutableState<TextFieldValue>) : () -> Unit {
    override fun invoke() {
        // A value whose selection and composition both match is not written, even if its text
        // differs.
        if (value.selection == state.value.selection) {
            if (value.composition != state.value.composition) {
                state.value = value
            }
        } else {
            state.value = value
        }
    }
}
