/*
 * Builds the displayed text for one link by merging the link's base, focused, hovered and pressed
 * styles according to the observer's current interaction bits. It then rewrites the span styles of
 * the holder's text through a SpanRangeMatcher and stores the result in the holder's styledText.
 * Later merges take precedence, so pressed overrides hovered, which overrides focused, which
 * overrides the base style.
 */
package app.ui

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import kotlin.jvm.internal.Ref

class AnnotatedStringMapper(
    val scope: LinkTextScope,
    val linkRange: AnnotatedString.Range<*>,
    val observer: LinkInteractionObserver
) : (AnnotatedTextHolder) -> Unit {
    override fun invoke(data: AnnotatedTextHolder) {
        val link = linkRange.item as LinkAnnotation
        val style: SpanStyle? = link.styles?.style
        // Interaction flags: 1 = focused, 2 = hovered, 4 = pressed.
        val flags: Int = observer.interactionState.intValue
        // When the base style is null, first remains the focused style alone, or null when not
        // focused.
        var first: SpanStyle? = if ((flags and 1) != 0) link.styles?.focusedStyle else null
        if (style != null) {
            first = style.merge(first)
        }
        var second: SpanStyle? = if ((observer.interactionState.intValue and 2) != 0) link.styles?.hoveredStyle else null
        if (first != null) {
            second = first.merge(second)
        }
        val fourth: SpanStyle? = if ((observer.interactionState.intValue and 4) != 0) link.styles?.pressedStyle else null
        // If no earlier style exists, the pressed style is used directly, so a link that is only
        // pressed still gets that style.
        val originalStyle: SpanStyle? = second?.merge(fourth) ?: fourth
        // A fresh flag is created on each call, so the matcher's matched state never carries over
        // from a previous rebuild.
        val matcher = SpanRangeMatcher(Ref.BooleanRef(), linkRange, originalStyle)
        val builder = AnnotatedString.Builder(data.text)
        val spanStyles = builder.spanStyles
        var i = 0
        // Each span is replaced in place; a span stays unchanged unless the element before it
        // equals linkRange and it has the link's exact start and end.
        while (i < spanStyles.size) {
            @Suppress("UNCHECKED_CAST")
            val result = matcher.invoke(spanStyles[i].toRange()) as AnnotatedString.Range<SpanStyle>
            spanStyles[i] = AnnotatedString.Builder.MutableRange(result.item, result.start, result.end, result.tag)
            i++
        }
        data.styledText = builder.toAnnotatedString()
    }
}
