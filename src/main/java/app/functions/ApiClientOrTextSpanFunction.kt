/*
 * Arity 0 calls L on an ApiClient, and arity 1 rebuilds a d_2.a_2 from a saved [text, style] list.
 * Other arities only cast the argument to String and return Unit.
 */
package app.functions

import androidx.compose.ui.text.NonNullValueClassSaver
import androidx.compose.ui.text.d_2
import androidx.compose.ui.text.i_2
import app.lambdas.SpanStyleQuad
import org.jellyfin.sdk.api.client.ApiClient
import org.jellyfin.sdk.api.client.extensions.L

class ApiClientOrTextSpanFunction(@JvmField val arity: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = when (arity) {
        0 -> (p1 as ApiClient).L()
        1 -> {
            val list = p1 as List<Any?>
            val text = (list[0] as String?)!!
            val value = list[1]
            val saver = i_2.j
            // Unlike the other restores, a missing style is allowed: null, or false with a saver
            // that is not a NonNullValueClassSaver, passes a null style instead of throwing, so
            // only the text is required.
            val style = if ((value != false || (saver as Any) is NonNullValueClassSaver<*, *>) && value != null) {
                saver.restore.invoke(value) as SpanStyleQuad
            } else {
                null
            }
            d_2.a_2(text, style)
        }
        else -> {
            p1 as String
            Unit
        }
    }
}
