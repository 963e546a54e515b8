package app.functions

import androidx.compose.ui.text.NonNullValueClassSaver
import navtypes.NavArgType
import org.jellyfin.sdk.api.client.extensions.M
import app.lambdas.SpanStyleQuad

/**
 * Case 0 reads an API accessor from an ApiClient, case 1 restores a text with optional styles;
 * otherwise sets a nav argument's type.
 */
class StringNavFunction(
    @JvmField val selector: Int
) : Function1<Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? =
        when (selector) {
            0 -> (p1 as org.jellyfin.sdk.api.client.ApiClient).M()
            1 -> {
                val quickConfig = p1 as List<*>
                // Entry 0 must be a non-null String; entry 1 may be null for no styles.
                val text = quickConfig[0] as String
                val styleValue = quickConfig[1]
                val saver = androidx.compose.ui.text.i_2.j
                // A saved `false` means "no value" unless the saver handles non-null value classes.
                val styles =
                    if ((styleValue != false || (saver as Any) is NonNullValueClassSaver<*, *>) && styleValue != null)
                        // Null is never passed to restore, and a restore that yields null leaves
                        // the text unstyled.
                        saver.restore.invoke(styleValue) as SpanStyleQuad?
                    else null
                androidx.compose.ui.text.d_2.b_2(text, styles)
            }

            else -> {
                val quickConfig =
                    p1 as androidx.navigation.NavArgumentBuilder
                // Selectors other than 0 and 1 set the argument type to String and return Unit.
                quickConfig.a.a = NavArgType.StringType
                Unit
            }
        }
}
