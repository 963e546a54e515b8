/*
 * Holds up to four optional style values as one immutable group with value equality: instances are
 * equal only when all four slots match in order, and the hash uses the same slots.
 */
package app.lambdas

import androidx.compose.runtime.Immutable
import androidx.compose.ui.text.j_2

/**
 * Holds four optional text style values.
 */
@Immutable
class SpanStyleQuad(
    @JvmField val firstStyle: j_2? = null,
    @JvmField val secondStyle: j_2? = null,
    @JvmField val thirdStyle: j_2? = null,
    @JvmField val fourthStyle: j_2? = null,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SpanStyleQuad) return false

        if (firstStyle != other.firstStyle) return false
        if (secondStyle != other.secondStyle) return false
        if (thirdStyle != other.thirdStyle) return false
        if (fourthStyle != other.fourthStyle) return false

        return true
    }

    override fun hashCode(): Int {
        // Folds the slots left to right as ((a * 31 + b) * 31 + c) * 31 + d, with null as 0, so
        // hashes 1, 2, null, null give 31713; Int overflow wraps.
        var result = firstStyle?.hashCode() ?: 0
        result = 31 * result + (secondStyle?.hashCode() ?: 0)
        result = 31 * result + (thirdStyle?.hashCode() ?: 0)
        result = 31 * result + (fourthStyle?.hashCode() ?: 0)
        return result
    }
}
