/*
 * Maps by kind: kind 0 expands one annotated range into one or two ranges, and any other kind
 * reports whether an Int is zero.
 */
package app.ui

import androidx.compose.ui.text.AnnotatedString

class LinkSplitMapper(@JvmField val kind: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> {
            // A styled link annotation gets an extra span-style range over the same text
            val range = p1 as AnnotatedString.b_2<*>
            if (range.a is androidx.compose.ui.text.d_2) {
                val linkAnnotation = range.a as androidx.compose.ui.text.d_2
                val linkStyle = linkAnnotation.b()
                // At least one of the four states must be set. For example, a style with only
                // hovered set still qualifies, and because normal is null the added range gets a
                // j_2 built from the default arguments below.
                if (linkStyle != null && (linkStyle.normal != null || linkStyle.focused != null ||
                    linkStyle.hovered != null || linkStyle.pressed != null)
                ) {
                    val textStyle = (range.a as androidx.compose.ui.text.d_2).b()
                    val spanStyle = textStyle?.normal ?: androidx.compose.ui.text.j_2(
                        0L, 0L, null, null, null, null, null, 0L, null,
                        null, null, 0L, null, null, 65535
                    )
                    // The new range reuses the original's two bounds, so both ranges cover the
                    // same text, with the original first in the list.
                    arrayListOf(range, AnnotatedString.b_2(spanStyle, range.b, range.c))
                } else {
                    arrayListOf(range)
                }
            } else {
                arrayListOf(range)
            }
        }
        else -> {
            val lengthSum: Int = p1 as Int
            lengthSum == 0
        }
    }
}
