/*
 * Forwards text edits to a String callback while keeping full field values in state.
 */
package app.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

class TextValueChangeHandler(
    val onValueChange: (String) -> Unit,
    val valueState: MutableState<TextFieldValue>,
    val textState: MutableState<String>
) : (TextFieldValue) -> Unit {
    override fun invoke(value: TextFieldValue) {
        // The full value, including selection and composition, is always stored.
        valueState.value = value
        // The comparison uses the text stored before this call; textState is overwritten only
        // afterwards.
        val textUnchanged: Boolean = textState.value == value.annotatedString.text
        val text: String = value.annotatedString.text
        textState.value = text
        // Changes to selection only, such as moving the cursor in "ab", leave the text equal and
        // trigger no callback.
        if (!textUnchanged) {
            onValueChange.invoke(text)
        }
    }
}
