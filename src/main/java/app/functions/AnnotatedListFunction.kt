/*
 * One instance backs two unrelated lambdas, picked by selector. invoke casts its untyped argument
 * to the type that case expects, so a mismatched argument throws ClassCastException.
 */
package app.functions

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.NonNullValueClassSaver
import org.jellyfin.sdk.api.client.extensions.c0

/** Case 0 reads an API accessor from an ApiClient; otherwise restores every entry of a saved list. */
class AnnotatedListFunction(
    @JvmField val selector: Int
) : Function1<Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? =
        when (selector) {
            0 -> (p1 as org.jellyfin.sdk.api.client.ApiClient).c0()
            else ->
                (p1 as List<*>)
                    .map {
                        // Null elements give null, and so do false ones unless the saver is a
                        // NonNullValueClassSaver. The trailing !! turns that null into a
                        // NullPointerException.
                        val saver = androidx.compose.ui.text.i_2.c
                        (if ((it != false || (saver as Any) is NonNullValueClassSaver<*, *>) && it != null)
                            saver.restore.invoke(it) as AnnotatedString.b_2<*>?
                        else null)!!
                    }
        }
}
