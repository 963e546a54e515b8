/*
 * Handles the IME Search action: it hides the soft keyboard through the Compose controller, then
 * through InputMethodManager with the view's window token, and only then calls onDone; a null
 * controller or missing service skips just that step.
 */
package com.garretec.mobile.ui.discover.components

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.ui.platform.SoftwareKeyboardController

class SearchKeyboardActionHandler(
    private val onDone: () -> Unit,
    private val keyboardController: SoftwareKeyboardController?,
    private val context: Context,
    private val view: View,
) : (KeyboardActionScope) -> Unit {
    override fun invoke(keyboardActionScope: KeyboardActionScope) {
        keyboardController?.hide()
        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
            ?.hideSoftInputFromWindow(view.windowToken, 0)
        onDone()
    }
}
