/*
 * Dispatches several unrelated screen actions by mode, returning a result or Unit. Mode 0 checks
 * layout freshness, mode 1 delegates to Koin, mode 2 toggles a flag, and every other mode
 * navigates.
 */
package app.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextLayoutResult
import app.nav.AppNavController
import org.koin.compose.KoinApplicationKt
import org.koin.core.KoinApplication

class ScreenCallbacks(val mode: Int, val target: Any?) : () -> Any? {
    override fun invoke(): Any? {
        return when (mode) {
            0 -> {
                val scope = target as LinkTextScope
                val text: AnnotatedString = scope.text
                val layoutResult = scope.layoutResultState.value as TextLayoutResult?
                val layoutText: AnnotatedString? = layoutResult?.layoutInput?.text
                // True only when a layout result exists and it was produced from the scope's
                // current text; with no layout yet this is false.
                text == layoutText
            }
            1 -> KoinApplicationKt.j(target as KoinApplication)
            2 -> {
                @Suppress("UNCHECKED_CAST")
                val state = target as MutableState<Boolean>
                // Flips the stored boolean, so two calls restore the original value.
                state.value = !state.value
                Unit
            }
            else -> {
                (target as AppNavController).navigate("forgot_password")
                Unit
            }
        }
    }
}
