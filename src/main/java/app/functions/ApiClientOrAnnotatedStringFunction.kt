/*
 * Implements a one-argument function whose branch is fixed by the arity given at construction.
 * Arity 0 calls k on an ApiClient. Any other arity rebuilds an AnnotatedString.Range from a saved
 * list holding a LocaleTextExpressionTag, a saved item, the start and end offsets and a key, in
 * that order. The tag chooses which saver in i_2 restores the item, and the restored item, offsets
 * and key go into the Range. A missing or mistyped element throws a cast, index or null-assertion
 * exception instead of yielding null.
 */
package app.functions

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.NonNullValueClassSaver
import androidx.compose.ui.text.d_2
import androidx.compose.ui.text.h_2
import androidx.compose.ui.text.i_2
import androidx.compose.ui.text.j_2
import androidx.compose.ui.text.k_2
import androidx.compose.ui.text.o_2
import app.lambdas.LocaleTextExpressionTag
import app.lambdas.VerbatimTtsAnnotation
import org.jellyfin.sdk.api.client.ApiClient
import org.jellyfin.sdk.api.client.extensions.k

/**
 * arity is a val read on every invoke, so a given instance always performs the same one of its two
 * conversions.
 */
class ApiClientOrAnnotatedStringFunction(@JvmField val arity: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = when (arity) {
        0 -> (p1 as ApiClient).k()
        else -> {
            // Indices 0, 2, 3 and 4 are read up front because every tag shares them; index 1 is
            // read inside each branch since its saved form depends on the tag.
            val list = p1 as List<Any>
            val tag = (list[0] as LocaleTextExpressionTag?)!!
            val start = (list[2] as Int?)!!
            val end = (list[3] as Int?)!!
            val key = (list[4] as String?)!!
            when (tag) {
                LocaleTextExpressionTag.Paragraph -> {
                    val value: Any? = list[1]
                    val saver = i_2.h
                    var item: h_2? = null
                    // The item is restored only when it is non-null and is either not false or
                    // paired with a NonNullValueClassSaver; null, or false with any other saver,
                    // leaves item null so the !! below throws.
                    if ((value != false || (saver as Any) is NonNullValueClassSaver<*, *>) && value != null) {
                        item = saver.restore.invoke(value) as h_2
                    }
                    // For example, [Paragraph, saved, 3, 9, "k"] gives a Range over offsets 3 to 9
                    // carrying key "k".
                    AnnotatedString.Range(item!!, start, end, key)
                }
                LocaleTextExpressionTag.Url -> {
                    val value: Any? = list[1]
                    val saver = i_2.i
                    var item: j_2? = null
                    // Same restore rule as the Paragraph branch, here using the saver i_2.i.
                    if ((value != false || (saver as Any) is NonNullValueClassSaver<*, *>) && value != null) {
                        item = saver.restore.invoke(value) as j_2
                    }
                    AnnotatedString.Range(item!!, start, end, key)
                }
                LocaleTextExpressionTag.TtsVerbatim -> {
                    val value: Any? = list[1]
                    val saver = i_2.d
                    var item: VerbatimTtsAnnotation? = null
                    if ((value != false || (saver as Any) is NonNullValueClassSaver<*, *>) && value != null) {
                        item = saver.restore.invoke(value) as VerbatimTtsAnnotation
                    }
                    AnnotatedString.Range(item!!, start, end, key)
                }
                LocaleTextExpressionTag.TtsRaw -> {
                    val value: Any? = list[1]
                    val saver = i_2.e
                    var item: o_2? = null
                    if ((value != false || (saver as Any) is NonNullValueClassSaver<*, *>) && value != null) {
                        item = saver.restore.invoke(value) as o_2
                    }
                    AnnotatedString.Range(item!!, start, end, key)
                }
                LocaleTextExpressionTag.LocaleVersion -> {
                    val value: Any? = list[1]
                    val saver = i_2.f
                    var item: d_2.b_2? = null
                    if ((value != false || (saver as Any) is NonNullValueClassSaver<*, *>) && value != null) {
                        item = saver.restore.invoke(value) as d_2.b_2
                    }
                    AnnotatedString.Range(item!!, start, end, key)
                }
                LocaleTextExpressionTag.Span -> {
                    val value: Any? = list[1]
                    val saver = i_2.g
                    var item: d_2.a_2? = null
                    if ((value != false || (saver as Any) is NonNullValueClassSaver<*, *>) && value != null) {
                        item = saver.restore.invoke(value) as d_2.a_2
                    }
                    AnnotatedString.Range(item!!, start, end, key)
                }
                LocaleTextExpressionTag.List -> {
                    // The List tag stores a plain String with no saver; it is wrapped directly in
                    // k_2, and a null string throws at the !!.
                    val value = list[1] as String?
                    AnnotatedString.Range(k_2(value!!), start, end, key)
                }
            }
        }
    }
}
