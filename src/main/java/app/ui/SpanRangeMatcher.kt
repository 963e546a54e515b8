package app.ui

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import kotlin.jvm.internal.Ref

class SpanRangeMatcher(
    val matched: Ref.BooleanRef,
    val linkRange: AnnotatedString.Range<*>,
    val style: SpanStyle?
) : (AnnotatedString.Range<*>) -> AnnotatedString.Range<*> {
    override fun invoke(range: AnnotatedString.Range<*>): AnnotatedString.Range<*> {
        // Only the span style that directly follows the link range and covers the same bounds is replaced.
        val result: AnnotatedString.Range<*> = if (matched.element && range.item is SpanStyle) {
            if (range.start == linkRange.start && range.end == linkRange.end) {
                // A null style becomes an empty SpanStyle, which still replaces the matched span.
                AnnotatedString.Range(style ?: SpanStyle(), range.start, range.end)
            } else range
        } else range
        // Set after the check, so it affects only the next range; any other range resets it.
        matched.element = linkRange == range
        return result
    }
}
