package app.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

class TextValueChangeHandler(
    val onValueChange: (String) -> Unit,
    val valueState: MutableState<TextFieldValue>,
    val textState: MutableState<String>
) : (TextFieldValue) -> Unit {
    override fun invoke(value: TextFieldValue) {
        val scope: TextFieldValue = value
        valueState.value = scope
        // Compared before textState is overwritten, so onValueChange fires only when the plain
        // text changed, not on selection-only updates.
        val boolean: Boolean = textState.value == scope.annotatedString.text
        val text: String = scope.annotatedString.text
        textState.value = text
        if (!boolean) {
            onValueChange.invoke(text)
        }
    }
}
