/*
 * Pairs an optional span style with an optional paragraph style and gives them value equality: two
 * instances are equal only when both fields are equal, and the hash uses the same two fields.
 */
package app.lambdas

/**
 * Platform specific span and paragraph style settings.
 */
public class PlatformTextStyle constructor(
    /**
     * Platform specific span style.
     */
    @JvmField val spanStyle: PlatformSpanStyle? = null,
    /**
     * Platform specific paragraph style.
     */
    @JvmField val paragraphStyle: PlatformParagraphStyle? = PlatformParagraphStyle(0)
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PlatformTextStyle) return false

        if (paragraphStyle != other.paragraphStyle) return false
        if (spanStyle != other.spanStyle) return false

        return true
    }

    override fun hashCode(): Int {
        // A null field counts as 0, so a null span style and a paragraph style hashing to 5 give
        // 31 * 0 + 5 = 5.
        var result = spanStyle?.hashCode() ?: 0
        result = 31 * result + (paragraphStyle?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String =
        "PlatformTextStyle(spanStyle=$spanStyle, paragraphSyle=$paragraphStyle)"
}
